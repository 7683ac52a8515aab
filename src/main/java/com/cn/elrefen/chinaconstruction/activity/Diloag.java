/*
 * Wraps two dialogs on one Context. VersionDialog builds and shows a one-button alert that
 * displays the given version text, and the button closes it. dialogProgress and dialogDismiss
 * share the ProgressDialog field as a show and hide pair. dialogProgress must run before
 * dialogDismiss, because the field is only assigned there.
 */
package com.cn.elrefen.chinaconstruction.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Diloag {

	private Context activity;
	private ProgressDialog builder;

	public Diloag(Context activity) {

		this.activity = activity;

	}


	public void VersionDialog(String Version) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("当前版本  " + Version);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		builder.create().show();

	}
	public void dialogDismiss(){
		// The check skips a dialog that is already hidden, so repeated calls do nothing further.
		if(builder.isShowing()){
			builder.dismiss();
		}
		
	}
	public void dialogProgress() {
		
	   // Each call replaces the held dialog, so dialogDismiss only reaches the most recent one.
	   builder = new ProgressDialog(activity);
		builder.setMessage("加载数据中。。。");
		builder.show();
	}

}
