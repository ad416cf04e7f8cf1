/*
 * Dialog that asks for one text value, prefilled from instr, and labelled by title, content and
 * tag. The views are bound in onCreate, so onClick runs only after the dialog has been shown. The
 * left button rejects blank input with a toast. Otherwise it notifies the listener, hands the
 * trimmed text to pCallback and closes. The right button closes the dialog and notifies the
 * listener without returning any text.
 */
package com.elrivia.pregnant.doctor.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.view.FontTextView;

public class InUtilsiDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private String title, content, tag,instr;
	private UpdateBmiDialogListener listener;

	private FontTextView common_dialog_title_view, text_01;
	private FontTextView text_02;
	private EditText et_createweight;
	private Button common_dialog_btn_left, common_dialog_btn_right;
	private Callback<String> pCallback; // 返回输入内容

	/**
	 * Arguments are only stored here and applied in onCreate; instr must be non-null, because
	 * onCreate calls instr.length().
	 */
	public InUtilsiDialog(Context context, String title, String content,
			String tag, String instr, UpdateBmiDialogListener listener, Callback<String> pCallback) {
		super(context);
		this.context = context;
		this.title = title;
		this.content = content;
		this.tag = tag;
		this.instr = instr;
		this.listener = listener;
		this.pCallback = pCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_base_dialog);
		common_dialog_title_view = (FontTextView) findViewById(R.id.common_dialog_title_view);
		text_01 = (FontTextView) findViewById(R.id.text_01);
		text_02 = (FontTextView) findViewById(R.id.text_02);
		common_dialog_btn_left = (Button) findViewById(R.id.common_dialog_btn_left);
		common_dialog_btn_right = (Button) findViewById(R.id.common_dialog_btn_right);
		et_createweight = (EditText) findViewById(R.id.et_createweight);
		common_dialog_title_view.setText(title);
		text_02.setText(tag);
		text_01.setText(content);
		et_createweight.setText(instr);
		// Puts the cursor after the prefilled text, e.g. instr "52.5" puts it at index 4.
		et_createweight.setSelection(instr.length());
		common_dialog_btn_left.setOnClickListener(this);
		common_dialog_btn_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_dialog_btn_left:
			// Whitespace-only input counts as empty: "  " trims to "", a toast reading 当前 +
			// content + 不能为空 appears, and the dialog stays open.
			if (et_createweight.getText().toString().trim().equals("")) {
				Toast.makeText(context, "当前" + content + "不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The listener is notified before pCallback, and both before dismissal; both must
				// be non-null on this path.
				listener.onClick(v);
				pCallback.onCallback(et_createweight.getText().toString().trim());
				InUtilsiDialog.this.dismiss();
			}
			break;
		case R.id.common_dialog_btn_right:
			// The right button dismisses first, then notifies the listener; pCallback is never
			// called here.
			InUtilsiDialog.this.dismiss();
			listener.onClick(v);

			break;
		default:
			break;
		}
	}

	/**
	 * Click notification shared with InputUtilsDialog, which takes a listener of this type.
	 */
	public interface UpdateBmiDialogListener {
		public void onClick(View v);
	}
}
