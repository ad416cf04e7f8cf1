/*
 * Resets a password by phone. The user requests an SMS code, then submits the phone number, the
 * code and a new password. The time field is shared by the send-code listener and a Handler
 * runnable, which counts down one second per tick. While time is above zero, further code requests
 * are ignored. goRight checks the phone length, the code and the password length before posting,
 * and only a run number of 1 closes the screen. user_Info refreshes the stored user from the
 * server while keeping the existing user key.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.model.UserInfo;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

public class UpPasswordActivity extends BaseActivity {

	private EditText password;
	private EditText join_phone;
	private EditText code;
	private TextView send_code;

	protected String passwordStr;
	private TextView title_right_tv;
	private LinearLayout title_right_tv_lin;
	/**
	 * Seconds left in the resend countdown. Zero means a new code may be requested.
	 */
	private int time = 0;
	@Override
	protected void setContentView() {
		setContentView(R.layout.uppassword);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("修改密码");
		password = (EditText) findViewById(R.id.password);
		join_phone = (EditText) findViewById(R.id.join_phone);
		code = (EditText) findViewById(R.id.code);
		send_code = (TextView) findViewById(R.id.send_code);
	}

	@Override
	protected void initdata() {
	}

	@Override
	protected void setOnClickListener() {
		send_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (time == 0) {
					// A trimmed length under 11 is rejected. Longer input is not rejected here.
					if (join_phone.getText().toString().trim().length() < 11) {
						Toast.makeText(context, "请输入11位手机号", Toast.LENGTH_LONG).show();
					} else if (!"正在获取".equals(send_code.getText().toString())) {
						send_code.setText("正在获取");
						// The countdown starts at 60 and the first tick runs one second later, so
						// the label goes from 60 to 59.
						time = 60;
						send_code.setText("重新获取  " + time + "秒");
						mHandler.postDelayed(runnable, 1000);
						new phoneSms().execute();
					}
				}
			}
		});
		findViewById(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goRight();
			}
		});
	}

	public void goBack(View v) {
		finish();
	}
	
	private void goRight() {
		if (join_phone.getText().toString().trim().length() < 11) {
			Toast.makeText(context, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else if (code.getText().toString().trim().length() < 1) {
			Toast.makeText(context, "请输入验 证 码", Toast.LENGTH_LONG).show();
		} else {
			passwordStr = password.getText().toString().trim();
			// Only the minimum of 6 characters is checked here.
			if (passwordStr.length() < 6) {
				Toast.makeText(context, "请输入6-18位的密码", Toast.LENGTH_LONG).show();
			} else {
				if (NetworkUtil.isNetwork(context)) {
					new user_get_password().execute();
				} else {
					Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
				}
			}
		}

	}
	/**
	 * Created with the activity on the main thread, so the runnable's label updates run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();
	
	public class phoneSms extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			return HttpPostDate.phoneSms(context,
					join_phone.getText().toString().trim(), "");

		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				String run_number = JsonUtil.getrun_Number(result);

				// Run numbers not listed, such as 2, show no toast.
				switch (Integer.parseInt(run_number)) {
				case 1:
					Toast.makeText(context, "获取验证码成功", Toast.LENGTH_LONG).show();
					break;
				case 11:
					Toast.makeText(context, "手机号码无效", Toast.LENGTH_LONG).show();
					break;
				case 12:
					Toast.makeText(context, "您的发送太过频繁，请稍后重试", Toast.LENGTH_LONG).show();
					break;
				case 13:
					Toast.makeText(context, "手机号码已存在", Toast.LENGTH_LONG).show();
					break;
				case 14:
					Toast.makeText(context, "手机号码不存在", Toast.LENGTH_LONG).show();
					break;
				}
			} else {
				Toast.makeText(context, "连接网络超时，请稍后...", Toast.LENGTH_LONG).show();
			}
		}

	}
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// When time reaches 0, the label resets and the runnable is not reposted, which ends
			// the loop. Every other tick decrements and reposts itself.
			if (time <= 0) {
				mHandler.removeCallbacks(runnable);
				send_code.setText("点击获取");
			} else {
				time = time - 1;
				send_code.setText("重新获取  " + time + "秒");
				mHandler.postDelayed(runnable, 1000);
			}
		}
	};
	public class user_Info extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.user_Info(context);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				UserInfo userinfo = JsonUtil.getUserInfo(result);
				// The status is read from Util rather than parsed from result here.
				String run_number = Util.getRun_number();
				if (run_number.equals("1")) {

					User user = userinfo.getUser();

					// Keeps the locally stored key, because the fetched user replaces the stored
					// one.
					user.setUser_key(MyPreferences.getUser(context).getUser_key());

					MyPreferences.setUser(context, user);

				} else {
					UserUtil.userPastDue(context);
				}
			}
		}
	}

	public class user_get_password extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			// The fields are read again in the background when the request is sent.
			return HttpPostDate.user_get_password(context,
					join_phone.getText().toString().trim(), password.getText()
							.toString().trim(), code.getText().toString()
							.trim());
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				String run_number = JsonUtil.getrun_Number(result);

				switch (Integer.parseInt(run_number)) {
				case 1:
					Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
					// Only success closes the screen. Other codes leave it open for another try.
					finish();
					break;

				case 11:
					Toast.makeText(context, "用户名无效", Toast.LENGTH_LONG).show();
					break;
				case 12:
					Toast.makeText(context, "参数必填项不能为空", Toast.LENGTH_LONG).show();
					break;
				case 13:
					Toast.makeText(context, "手机校验码无效", Toast.LENGTH_LONG).show();
					break;
				case 14:
					Toast.makeText(context, "系统错误", Toast.LENGTH_LONG).show();
					break;

				}

			} else {
				Toast.makeText(context, "连接网络超时，请稍后...", Toast.LENGTH_LONG).show();
			}
			closeDialog();
		}

	}
}
