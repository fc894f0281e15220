/*
 * Save button of the exit prompt. It rebuilds fileContent in the same "***"-separated layout as
 * MainActivity.saveFile, then either overwrites the open file and finishes the activity, or asks
 * for a name through FileNameSaveListener, which does the write and the finish. fileContent must
 * be built before that dialog opens, because FileNameSaveListener only reads it. On a failed write
 * the activity stays open.
 */
package com.example.Sche;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;

import com.example.Schee.R;

import java.io.FileOutputStream;

class SaveAndExitListener implements OnClickListener{
	final MainActivity parent;
	SaveAndExitListener(MainActivity parent) {
		super();
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.fileContent=parent.rowCount+"***"+parent.columnCount;
		for(int i=0;i<parent.rowCount;i++){
			for(int j=0;j<parent.columnCount;j++){
				parent.fileContent+=("***"+parent.cells[i][j]);//存入字符内容
			}
		}
		// Borrows the activity's rowCursor as loop counter, so afterwards it equals maxCells
		// instead of the last pressed cell.
		for(parent.rowCursor=0;parent.rowCursor<parent.maxCells;parent.rowCursor++){
			parent.fileContent+=("***"+parent.columnX[parent.rowCursor]);
		}//存入列坐标
		for(parent.rowCursor=0;parent.rowCursor<parent.maxCells;parent.rowCursor++){
			parent.fileContent+=("***"+parent.rowY[parent.rowCursor]);
		}//存入行坐标
    	// A set name means the sheet came from a file or an earlier save, so no name dialog is
    	// needed.
    	if(parent.fileName!=""){
    		try(FileOutputStream outputStream=parent.openFileOutput(parent.fileName, 0)){
    			outputStream.write(parent.fileContent.getBytes());
    			outputStream.flush();
    		}
    		catch(Exception e){
    			// The app stays open with its edits.
    			e.printStackTrace();
    			parent.showSaveError();
    			return;
    		}
    		parent.finish();//退出
    	}
    	else{
			LayoutInflater factory = LayoutInflater.from(parent);
			View textEntryView = factory.inflate(R.layout.change,null);
		    // The name dialog has only a confirm button.
		    AlertDialog nameDialog = new AlertDialog.Builder(parent).setView(textEntryView).
		    setPositiveButton("确定", new FileNameSaveListener(this, textEntryView)).create();
		    nameDialog.show();
    	}
	}
}
