/*
 * Confirm button of the name dialog that SaveAndResetListener opens when the sheet has no file
 * name. It validates the typed name, writes the fileContent already built by that listener to
 * name+".txt" in the private files, and resets the sheet only once the write succeeds.
 */
package com.example.Sche;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.EditText;

import com.example.Schee.R;

import java.io.FileOutputStream;

class NewFileNameListener implements OnClickListener{
	final SaveAndResetListener parent;
	private final View dialogView;
	NewFileNameListener(SaveAndResetListener parent, View dialogView) {
		super();
		this.parent = parent;
		this.dialogView = dialogView;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText text=(EditText) dialogView.findViewById(R.id.change);
		// An invalid name changes nothing; isValidFileName has already shown the reason, and the
		// dialog closes without saving.
		boolean isValid=parent.parent.isValidFileName(text.getText().toString());
		if(isValid){
			// Stored before writing; the catch block clears it when the write fails.
			parent.parent.fileName=text.getText().toString()+".txt";
			try(FileOutputStream outputStream=parent.parent.openFileOutput(parent.parent.fileName,0)){
				outputStream.write(parent.parent.fileContent.getBytes());
				outputStream.flush();
			}
			catch(Exception e){
				// The sheet is kept with its edits, and the next save asks for a name again.
				e.printStackTrace();
				parent.parent.fileName="";
				parent.parent.showSaveError();
				return;
			}
			parent.parent.resetSheet();
		}
	}
}
