/*
 * Changes the password of a logged-in user. judge checks the three password fields and returns the
 * first error message, or an empty string when the input is valid. A valid submit shows the dialog
 * and posts the old and new passwords to "user_set_password.php" through AaynctaskUtil. Its
 * callback closes the dialog and acts on the run number, showing the server message held in Util.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.AaynctaskUtil;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.FontEditText;

import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;

public class UpdatePasswordActivity extends BaseActivity {
	private FontEditText o_pwd;
	private FontEditText n_pwd;
	private FontEditText p_pwd;
	private TextView submit;
	
	protected boolean isClick = true;

	@Override
	protected void setContentView() {
		setContentView(R.layout.updatepwd_layout);
		
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("修改密码");
		o_pwd = (FontEditText) findViewById(R.id.o_pwd);
		n_pwd = (FontEditText) findViewById(R.id.n_pwd);
		p_pwd = (FontEditText) findViewById(R.id.p_pwd);
		submit = (TextView) findViewById(R.id.submit);
	}

	@Override
	protected void initdata() {
		
	}

	@Override
	protected void setOnClickListener() {
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String error = judge();
				if (error.equals("")) {
					
					//显示加载动画
					user_set_password();
				} else {
					alertToast(error, Toast.LENGTH_SHORT);
				}	
			}
		});
	}
	
	public void goBack(View v) {
		finish();
	}

	/**
	 * Checks run in order and stop at the first failure. Lengths are not trimmed, so spaces count.
	 * Example: all fields are filled, the new password is "abc" and the confirmation is "abd", so
	 * it returns the mismatch message.
	 */
	public String judge() {
		if(o_pwd.getText().toString().length() < 1){
			return "当前密码不能为空";
		}else if(n_pwd.getText().toString().length() < 1){
			return "新的密码不能为空";
		}else if(p_pwd.getText().toString().length() < 1){
			return "确认密码不能为空";
		}else if(!n_pwd.getText().toString().equals(p_pwd.getText().toString())){
			return "两次密码输入的不一致";
		}
		return "";
	}

	public void user_set_password() {	
		showProgressDialog();
		// HttpPostDate builds the name-value pairs, and the string list stays empty.
		ArrayList<NameValuePair> paramsList = HttpPostDate.user_set_password(context, o_pwd.getText().toString(), n_pwd.getText().toString());
		ArrayList<String> paramsStringList = new ArrayList<String>();
		new AaynctaskUtil(context, "user_set_password.php", paramsList, paramsStringList, new Callback<String>() {

			@Override
			public void onCallback(String result) {
				// Closed first, so every outcome, including a null result, dismisses the dialog.
				closeDialog();
				if(result != null){
					String run_number = JsonUtil.getrun_Number(result);
					// 1 means success, 11 means the session is no longer valid and goes to
					// userPastDue, and any other code shows the server's message.
					switch (Integer.parseInt(run_number)) {
						case 1:
							//修改成功
							Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
							// Cleared after showing, so a later toast does not repeat this
							// message.
							Util.setRun_mess("");
							finish();
							break;
						case 11:
							//未登录
							UserUtil.userPastDue(context);
							break;
						default:
							Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
							Util.setRun_mess("");
							break;
					}
				}else{
					Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
