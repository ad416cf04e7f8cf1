/*
 * First step of registration: collects a phone number, SMS code and password, checks them, and
 * passes them on to RegistAttributeActivity. Tapping send_code starts a 60-second countdown and
 * runs phoneSms in the background to request the code. The shared time field links the click
 * handler and the countdown runnable: a new request is accepted only while time is 0. Each
 * activity adds itself to DoctorApplication.registActivities when its layout is set.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.DoctorApplication;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.FontEditText;
import com.elrivia.pregnant.doctor.view.FontTextView;

/**
 * 用户注册.
 */
public class RegistActivity extends BaseActivity {

	/**
	 * 验证码输入框
	 */
	private FontEditText code;
	/**
	 * 密码输入框
	 */
	private FontEditText password;
	/**
	 * 手机号输入框
	 */
	private FontEditText join_phone;
	private FontTextView send_code;
	/**
	 * 邀请码
	 */
	private FontEditText regist_invitation;
	private CheckBox sunny_agreement_check;

	@Override
	protected void setContentView() {
		setContentView(R.layout.regist);
		// Adds this screen to the shared registration list so that code elsewhere can find it
		// later.
		DoctorApplication.registActivities.add(this);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("注册");
		code = (FontEditText) findViewById(R.id.code);
		password = (FontEditText) findViewById(R.id.password);
		join_phone = (FontEditText) findViewById(R.id.join_phone);
		send_code = (FontTextView) findViewById(R.id.send_code);
		regist_invitation = (FontEditText) findViewById(R.id.regist_invitation);
		sunny_agreement_check = (CheckBox) findViewById(R.id.sunny_agreement_check);
	}

	@Override
	protected void initdata() {

	}

	public void goBack(View view) {
		finish();
	}

	private void goRight() {
		// Only a trimmed length under 11 is rejected, so a longer input passes. The same phone
		// check runs again before the SMS request.
		if (join_phone.getText().toString().trim().length() < 11) {
			Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
		} else if (code.getText().toString().trim().length() < 1) {
			Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG).show();
		} else if (password.getText().toString().trim().length() < 6
				|| password.getText().toString().trim().length() > 18) {
			Toast.makeText(context, "请输入6-18位的密码", Toast.LENGTH_LONG).show();
		} else if (!sunny_agreement_check.isChecked()) {
			Toast.makeText(context, "请阅读《阳光妇儿协议》并通过再继续", Toast.LENGTH_LONG)
					.show();
		} else {
			Intent mIntent = new Intent(context,
					RegistAttributeActivity.class);
			// The extras carry the untrimmed text, even though the checks above measured the
			// trimmed text.
			mIntent.putExtra("join_phone", join_phone.getText().toString());
			mIntent.putExtra("code", code.getText().toString());
			mIntent.putExtra("password", password.getText().toString());
			context.startActivity(mIntent);
		}
	}

	@Override
	protected void setOnClickListener() {
		send_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-zero time means a countdown is running, so taps are ignored until the
				// runnable brings time back to 0.
				if (time == 0) {
					if (join_phone.getText().toString().trim().length() == 11) {

						if (!"正在获取".equals(send_code.getText().toString())) {
							send_code.setText("正在获取");
							// Sets time to 60 and posts the first tick after 1 second. The
							// runnable then ticks the label down from 59 to 0 and resets it on the
							// tick after that, about 61 seconds after the tap.
							time = 60;
							send_code.setText("重新获取  " + time + "秒");
							mHandler.postDelayed(runnable, 1000);
							new phoneSms().execute();
						}

					} else {
						Toast.makeText(context, "请输入11位手机号", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		});
		findViewById(R.id.nex_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goRight();
			}
		});
		findViewById(R.id.sunny_agreement).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, WebViewActivity.class);
						intent.putExtra("title", "阳光妇儿协议");
						intent.putExtra("url",
								"http://www.app-agreement.example/service_u.php");
						startActivity(intent);
					}
				});
	}

	public class phoneSms extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {

			// Sends the trimmed phone number with the purpose "reg". A null return is treated as a
			// network timeout in onPostExecute.
			return HttpPostDate.phoneSms(context, join_phone.getText()
					.toString().trim(), "reg");

		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				String run_number = JsonUtil.getrun_Number(result);
				// Integer.parseInt throws NumberFormatException if the run number is not numeric.
				switch (Integer.parseInt(run_number)) {

				case 1:
					Toast.makeText(context, "获取验证码成功", Toast.LENGTH_LONG).show();
					break;
				case 11:
					// Result code 11 is passed to UserUtil.userPastDue instead of showing a
					// message.
					UserUtil.userPastDue(context);
					break;

				default:
					// Shows the message stored in Util, then clears it so an old message is not
					// shown again later.
					alertToast(Util.getRun_mess(), Toast.LENGTH_SHORT);
					Util.setRun_mess("");
					break;
				}
			} else {
				Toast.makeText(context, "连接网络超时，请稍后...", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * 倒计时
	 */
	private int time = 0;
	private Handler mHandler = new Handler();
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Reached after the tick that brought time to 0. It stops posting, so the button can
			// start a new request.
			if (time <= 0) {
				// 当计时结束，停止执行定时器操作
				mHandler.removeCallbacks(runnable);
				send_code.setText("点击获取");
			} else {
				time--;
				// 在倒计时期间改变按钮上的文字

				send_code.setText("重新获取  " + time + "秒");
				mHandler.postDelayed(runnable, 1000);
			}
		}
	};
}
