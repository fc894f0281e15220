package com.example.Sche;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class OpenWithoutSaveListener implements OnClickListener{
	final MainActivity parent;
	OpenWithoutSaveListener(MainActivity parent) {
		super();
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Drops the edits without writing anything; the picked file replaces the sheet.
		parent.showFileList();
	}
}
