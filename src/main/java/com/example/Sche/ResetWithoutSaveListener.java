/*
 * Button that drops unsaved edits when starting a new sheet, calling resetSheet without writing
 * any file.
 */
package com.example.Sche;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ResetWithoutSaveListener implements OnClickListener{
	final MainActivity parent;
	ResetWithoutSaveListener(MainActivity parent) {
		super();
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.resetSheet();	
	}
}
