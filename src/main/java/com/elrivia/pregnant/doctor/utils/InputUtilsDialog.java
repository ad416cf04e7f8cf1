/*
 * Dialog with one input field whose title and both button labels come from the caller. A numeric
 * tag selects how the confirm button validates the text. On a valid confirm it notifies the
 * listener, passes the trimmed text to pCallback and dismisses. Invalid input shows CheckInput's
 * message as a toast and keeps the dialog open. Cancel dismisses the dialog and notifies the
 * listener only.
 */
package com.elrivia.pregnant.doctor.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.interfaces.Callback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 *用户输入框
 */
public class InputUtilsDialog extends Dialog implements View.OnClickListener {

	private Context context;
	/**
	 * tag is parsed as an int on every confirm press, and 0 selects email validation.
	 */
	private String title,  tag,btnReturn,btnConfim;
	private  InUtilsiDialog.UpdateBmiDialogListener listener;

	private TextView  tv_title;
	private EditText tv_email;
	private TextView btn_confirm;
	private TextView btn_cancel;
	private Callback<String> pCallback; // 返回输入内容


	/**
	 * 构造函数
	 *
	 * @param context
	 * @param title       弹框标题
	 * @param btnConfim   确认按钮
	 * @param btnReturn   返回按钮
	 * @param tag
	 * @param listener
	 * @param pCallback
	 */
	public InputUtilsDialog(Context context, String title, String btnConfim,String btnReturn,
                            String tag, InUtilsiDialog.UpdateBmiDialogListener listener, Callback<String> pCallback) {
		super(context);
		this.context = context;
		this.title = title;
		this.tag = tag;
		this.listener = listener;
		this.pCallback = pCallback;
		this.btnReturn=btnReturn;
		this.btnConfim=btnConfim;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_email);
		tv_title=(TextView) findViewById(R.id.title_tv);
		tv_title.setText(title);
		tv_email = (EditText) findViewById(R.id.email);

		btn_confirm=(TextView)findViewById(R.id.confirm_btn);
		btn_confirm.setText(btnConfim);
		btn_confirm.setOnClickListener(this);
		btn_cancel=(TextView)findViewById(R.id.cancel_btn);
		btn_cancel.setText(btnReturn);
		btn_cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			dismiss();
			// Cancel dismisses before notifying the listener and never calls pCallback.
			listener.onClick(v);
			break;
		case R.id.confirm_btn:

			// CheckInput returns "" for valid input and otherwise returns the message to show.
			String msg = CheckInput();

			if (!msg.equals("")) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			} else {
				// The listener runs first, then pCallback gets the trimmed text, then the dialog
				// closes.
				listener.onClick(v);
				pCallback.onCallback(tv_email.getText().toString().trim());
				InputUtilsDialog.this.dismiss();
			}
			break;
			default:
				break;

		}
	}

	/**
	 *  检查输入是否合法
	 * @return
     */
	private String CheckInput() {
		String ret = "";
		// Integer.parseInt throws NumberFormatException for a null or non-numeric tag. Any value
		// other than 0 accepts every input, including empty text.
		switch (Integer.parseInt(tag)) {
			case 0:
				if(!isEmail(tv_email.getText().toString().trim()))
				{
					ret="邮箱输入有误，请重新输入";
				}
				break;
			default:
				break;
		}
		return ret;
	}

	/**
	 * 校验邮箱
	 *
	 * @param email 输入参数
	 * @return
	 */
	public boolean isEmail(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		// The pattern is compiled anew on every call, and matches() requires the whole string to
		// fit.
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

}
