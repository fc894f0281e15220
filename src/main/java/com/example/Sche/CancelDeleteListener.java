/*
 * Negative button of the delete confirmation built by MainActivity.deleteFile; clicking it does
 * nothing, so the dialog simply closes.
 */
package com.example.Sche;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CancelDeleteListener implements OnClickListener{
	final MainActivity parent;
	CancelDeleteListener(MainActivity parent) {
		super();
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//什么都不做
	}
}
