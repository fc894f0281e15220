package com.example.Sche;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.EditText;

import com.example.Schee.R;

class SaveAsListener implements OnClickListener{
	private final View dialogView;
	final MainActivity parent;
	boolean openAfterSave;//保存后打开文件列表
	SaveAsListener(MainActivity parent, View dialogView) {
		super();
		this.parent = parent;
		this.dialogView = dialogView;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText text=dialogView.findViewById(R.id.change);
		// Validation shows its own toast; on an invalid name nothing is written.
		if(parent.isValidFileName(text.getText().toString())){
			parent.fileName=text.getText().toString()+".txt";
			// With the name set, saveFile writes the sheet in place and keeps it; a failed write
			// leaves the edits unsaved and the sheet unnamed.
			parent.saveFile();
			if(parent.hasUnsavedChanges){
				parent.fileName="";
			}
			else if(openAfterSave){
				parent.showFileList();
			}
		}
	}
}
