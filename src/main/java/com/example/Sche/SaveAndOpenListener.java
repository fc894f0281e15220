/*
 * Handles saving before opening a file. A named sheet is written in place, and the file list
 * appears only if the write left no unsaved changes. An unnamed sheet first gets a name dialog.
 */
package com.example.Sche;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;

import com.example.Schee.R;

class SaveAndOpenListener implements OnClickListener{
	final MainActivity parent;
	SaveAndOpenListener(MainActivity parent) {
		super();
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(parent.fileName!=""){
			parent.saveFile();//原地保存
			if(!parent.hasUnsavedChanges){
				parent.showFileList();
			}
		}
		else{
			// An unnamed sheet is asked for a name first; the list follows once it is written.
			View textEntryView=LayoutInflater.from(parent).inflate(R.layout.change,null);
			SaveAsListener saveAsListener=new SaveAsListener(parent, textEntryView);
			// SaveAsListener shows the list only after a successful write, so a refused name or a
			// failed write leaves the list closed.
			saveAsListener.openAfterSave=true;
			new AlertDialog.Builder(parent).setView(textEntryView).
			setPositiveButton("确定", saveAsListener).create().show();
		}
	}
}
