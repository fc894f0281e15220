/*
 * Confirm button of the cell edit dialog. It reads the typed text and rejects any text containing
 * "***", the separator that saveFile puts between cells. Otherwise it stores the text in the cell
 * that onLongPress left in rowCursor and columnCursor, marks the sheet unsaved and redraws it.
 */
package com.example.Sche;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.EditText;

import com.example.Schee.R;

class CellEditListener implements OnClickListener{
	private final View dialogView;
	final MainActivity parent;
	CellEditListener(MainActivity parent, View dialogView) {
		super();
		this.parent = parent;
		this.dialogView = dialogView;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText text=(EditText) dialogView.findViewById(R.id.change);
		parent.pendingCellText=text.getText().toString();
		char[] chars=parent.pendingCellText.toCharArray();
		boolean valueIncorrect=false;
		if(parent.pendingCellText.length()>=3){
			// Tests each start index from 0 to length-3 for three stars in a row; for "ab***"
			// (length 5) q runs 0 to 2 and matches at q=2, while texts under three characters skip
			// the check.
			for(int q=0;q<parent.pendingCellText.length()-2;q++){
				if(chars[q]=='*'&&chars[q+1]=='*'&&chars[q+2]=='*'){
					parent.showStarWarning();
					valueIncorrect=true;
					break;
				}
			}
		}
		if(!(valueIncorrect)){
			// rowCursor and columnCursor must still point at the pressed cell; any loop over them
			// between the long press and this click would send the text elsewhere.
			parent.cells[parent.rowCursor][parent.columnCursor]=parent.pendingCellText;
			parent.cellEdited=true;
			parent.lastEditedRow=parent.rowCursor;
			parent.hasUnsavedChanges=true;
			parent.sheetView.invalidate();
		}
	}
}
