/*
 * Builds a title-less dialog with a transparent window from the customprogressdialog layout. Use
 * createDialog: setMessage looks up tv_mess in that layout and does nothing if it is missing.
 */
package com.elrivia.pregnant.doctor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;

/**
 * A small progress dialog: a spinner with a message under it.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		// The title feature must be requested before setContentView adds content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customprogressdialog);
		// The layout draws its own dark box, so the window itself stays transparent.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	public CustomProgressDialog setMessage(String message) {
		TextView tvMessage = (TextView) findViewById(R.id.tv_mess);
		if (tvMessage != null) {
			tvMessage.setText(message);
		}
		// Returns this so the call can be chained after createDialog.
		return this;
	}
}
