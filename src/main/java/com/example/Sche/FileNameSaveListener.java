/*
 * Confirm button of the name dialog that SaveAndExitListener shows when the sheet has no file name
 * yet. It appends ".txt" to the typed text, writes the fileContent already built by
 * SaveAndExitListener into the app's private files, and finishes the activity only after the write
 * succeeds.
 */
package com.example.Sche;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.EditText;

import com.example.Schee.R;

import java.io.FileOutputStream;

class FileNameSaveListener implements OnClickListener{
	private final View dialogView;
	final SaveAndExitListener parent;
	FileNameSaveListener(SaveAndExitListener parent, View dialogView) {
		super();
		this.parent = parent;
		this.dialogView = dialogView;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText text=(EditText) dialogView.findViewById(R.id.change);
		// The name is stored before writing so the activity knows its file; the catch block clears
		// it again when the write fails.
		parent.parent.fileName=text.getText().toString()+".txt";
		try(FileOutputStream outputStream=parent.parent.openFileOutput(parent.parent.fileName,0)){
			outputStream.write(parent.parent.fileContent.getBytes());
			outputStream.flush();
		}
		catch(Exception e){
			// The app stays open with its edits, and the next save asks for a name again.
			e.printStackTrace();
			parent.parent.fileName="";
			parent.parent.showSaveError();
			return;
		}
		parent.parent.finish();
	}
}
