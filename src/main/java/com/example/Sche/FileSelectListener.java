package com.example.Sche;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

class FileSelectListener implements OnClickListener{
	final MainActivity parent;
	private final String[] names;
	FileSelectListener(MainActivity parent, String[] names) {
		super();
		this.parent = parent;
		this.names = names;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{
			File file=new File(parent.getFilesDir(), names[which]+".txt");
			byte[] bytes=new byte[(int) file.length()];
			try(DataInputStream inputStream=new DataInputStream(new FileInputStream(file))){
				inputStream.readFully(bytes);
			}
			// Reads back saveFile's layout: rows, columns, the row-major cells, then maxCells
			// column edges and maxCells row edges, all joined by "***". The sheet changes only
			// once the whole file has been read, so a damaged file leaves it as it was.
			String[] fields=new String(bytes).split("\\*\\*\\*", -1);
			int rowCount=Integer.parseInt(fields[0]);
			int columnCount=Integer.parseInt(fields[1]);
			String[][] cells=new String[parent.maxCells][parent.maxCells];
			int[] columnX=new int[parent.maxCells];
			int[] rowY=new int[parent.maxCells];
			int k=2;
			for(int i=0;i<parent.maxCells;i++){
				for(int j=0;j<parent.maxCells;j++){
					cells[i][j]=(i<rowCount&&j<columnCount)?fields[k++]:"";
				}
			}
			for(int i=0;i<parent.maxCells;i++){
				columnX[i]=Integer.parseInt(fields[k+i]);
				rowY[i]=Integer.parseInt(fields[k+parent.maxCells+i]);
			}
			parent.rowCount=rowCount;
			parent.columnCount=columnCount;
			parent.cells=cells;
			parent.columnX=columnX;
			parent.rowY=rowY;
			parent.fileName=names[which]+".txt";
		}
		catch(Exception e){
			e.printStackTrace();
		}
		parent.sheetView.invalidate();
	}
}
