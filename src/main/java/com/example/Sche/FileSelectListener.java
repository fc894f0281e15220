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
			DataInputStream inputStream=new DataInputStream(new FileInputStream(file));
			inputStream.readFully(bytes);
			inputStream.close();
			// Reads back saveFile's layout: rows, columns, the row-major cells, then maxCells
			// column edges and maxCells row edges, all joined by "***".
			String[] fields=new String(bytes).split("\\*\\*\\*", -1);
			parent.rowCount=Integer.parseInt(fields[0]);
			parent.columnCount=Integer.parseInt(fields[1]);
			int k=2;
			for(int i=0;i<parent.maxCells;i++){
				for(int j=0;j<parent.maxCells;j++){
					parent.cells[i][j]=(i<parent.rowCount&&j<parent.columnCount)?fields[k++]:"";
				}
			}
			for(int i=0;i<parent.maxCells;i++){
				parent.columnX[i]=Integer.parseInt(fields[k+i]);
				parent.rowY[i]=Integer.parseInt(fields[k+parent.maxCells+i]);
			}
			parent.fileName=names[which]+".txt";
		}
		catch(Exception e){
			e.printStackTrace();
		}
		parent.sheetView.invalidate();
	}
}
