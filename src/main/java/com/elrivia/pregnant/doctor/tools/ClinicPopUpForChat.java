/*
 * Shows a confirm dialog built from the clinicpopupdialog layout. The caller's four strings fill
 * the title, the message and both buttons, and confirming reports back through ChatCallback before
 * the dialog closes.
 */
package com.elrivia.pregnant.doctor.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.interfaces.ChatCallback;

public class ClinicPopUpForChat {
	
	/**
	 * 系统弹出框
	 * @param context
	 * @param titleStr
	 * @param msgStr
	 * @param cancelStr
	 * @param sureStr
	 * @param chatback
	 */
	public static void showpopUpDialog(Context context,String titleStr,String msgStr,String cancelStr,String sureStr,
			final ChatCallback chatback){
		final AlertDialog dlg=new AlertDialog.Builder(context).create();
		// Shown before the custom layout is set, because AlertDialog installs its own content the
		// first time it is shown, which would replace a layout set earlier.
		dlg.show();
		Window window=dlg.getWindow();
		window.setContentView(R.layout.clinicpopupdialog);
		
		TextView  tv_title=(TextView) window.findViewById(R.id.dialog_title);//标题
		TextView tv_msg=(TextView) window.findViewById(R.id.dialog_txt);//内容
		TextView tv_cancel=(TextView) window.findViewById(R.id.dialog_cancel);//取消按钮
		TextView tv_confirm=(TextView) window.findViewById(R.id.dialog_confirm);//确定按钮
		
		tv_title.setText(titleStr);
		tv_msg.setText(msgStr);
		tv_cancel.setText(cancelStr);
		tv_confirm.setText(sureStr);
		// An empty cancelStr hides the cancel button and leaves only confirm; cancelStr must not
		// be null, since equals is called on it.
		if(cancelStr.equals("")){
			tv_cancel.setVisibility(View.GONE);
		}
		
		tv_cancel.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fires with "" and 1 before closing. The cancel button and the back key close the
				// dialog without calling chatback.
				chatback.onCallback("",1);
				dlg.cancel();
			}
		});
	}
	
}
