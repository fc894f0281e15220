/*
 * Save button of the new-sheet prompt. It builds fileContent in the same layout as
 * MainActivity.saveFile, then overwrites the open file and resets the sheet. When no name is set,
 * it opens a name dialog whose NewFileNameListener validates the name, writes the already built
 * content and resets. The sheet is cleared only after a write succeeds, so a failure keeps the
 * edits.
 */
package com.example.Sche;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;

import com.example.Schee.R;

import java.io.FileOutputStream;

class SaveAndResetListener implements OnClickListener{
	final MainActivity parent;
	SaveAndResetListener(MainActivity parent) {
		super();
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Header holds the two counts, for example "5***5" for a fresh sheet, followed by each
		// visible cell.
		parent.fileContent=parent.rowCount+"***"+parent.columnCount;
		for(int i=0;i<parent.rowCount;i++){
			for(int j=0;j<parent.columnCount;j++){
				parent.fileContent+=("***"+parent.cells[i][j]);
			}
		}
		// The activity's rowCursor serves as counter here, so after this it no longer points at
		// the last pressed cell.
		for(parent.rowCursor=0;parent.rowCursor<parent.maxCells;parent.rowCursor++){
			parent.fileContent+=("***"+parent.columnX[parent.rowCursor]);
		}
		for(parent.rowCursor=0;parent.rowCursor<parent.maxCells;parent.rowCursor++){
			parent.fileContent+=("***"+parent.rowY[parent.rowCursor]);
		}
    	if(parent.fileName!=""){
    		// Mode 0 is MODE_PRIVATE, which replaces an existing file; on an error the sheet is
    		// kept with its edits.
    		try(FileOutputStream outputStream=parent.openFileOutput(parent.fileName, 0)){
    			outputStream.write(parent.fileContent.getBytes());
    			outputStream.flush();
    		}
    		catch(Exception e){
    			e.printStackTrace();
    			parent.showSaveError();
    			return;
    		}
    		parent.resetSheet();
    	}
    	else{
			LayoutInflater factory = LayoutInflater.from(parent);
			View textEntryView = factory.inflate(R.layout.change,null);
			Builder builder=new AlertDialog.Builder(parent).setView(textEntryView);
		    // NewFileNameListener gets this listener so it can reach the activity through its
		    // parent field.
		    Builder newBuilder=builder.setPositiveButton("确定", new NewFileNameListener(this, textEntryView));
		    AlertDialog alert=newBuilder.create();
		    alert.show();
    	}
	}
}
