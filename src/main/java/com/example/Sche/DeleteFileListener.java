/*
 * Confirm button of the delete dialog: it removes the open file from the app's files folder, then
 * clears the sheet through resetSheet, which also empties fileName.
 */
package com.example.Sche;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.io.File;

class DeleteFileListener implements OnClickListener{
	final MainActivity parent;
	DeleteFileListener(MainActivity parent) {
		super();
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new File(parent.getFilesDir(),parent.fileName).delete();
		parent.resetSheet();//重置表格
	}
}
