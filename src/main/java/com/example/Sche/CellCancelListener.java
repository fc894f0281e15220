/*
 * Cancel button of the cell edit dialog opened by a long press; it leaves the cells and cursors
 * untouched and the dialog closes.
 */
package com.example.Sche;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CellCancelListener implements OnClickListener{
	final MainActivity parent;
	CellCancelListener(MainActivity parent) {
		super();
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//什么都不做
	}
}
