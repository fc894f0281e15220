/*
 * Back button of the file name dialog opened by saveFile; it saves nothing and leaves the sheet as
 * it is.
 */
package com.example.Sche;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ReturnListener implements OnClickListener{
	final MainActivity parent;
	ReturnListener(MainActivity parent) {
		super();
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//什么都不做
	}
}
