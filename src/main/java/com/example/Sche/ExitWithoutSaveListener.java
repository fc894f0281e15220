/*
 * Button that discards unsaved edits on exit by finishing MainActivity at once, without writing
 * any file.
 */
package com.example.Sche;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ExitWithoutSaveListener implements OnClickListener{
	final MainActivity parent;
	ExitWithoutSaveListener(MainActivity parent) {
		super();
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.finish();//退出
	}
}
