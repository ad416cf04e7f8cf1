/*
 * Signs a user in by validating the account and password fields, posting them on a background task
 * and routing by the returned user's goto value. Value "0" saves the user and fetches the full
 * profile with user_Info before opening the main screen. At the same time it registers each
 * server-sent tag, and the user key as an alias, with the push agent. Value "1" opens the clinic
 * screen directly. Status 11 from either request goes to UserUtil.userPastDue, and other codes
 * show the server message. Separate links open password recovery and registration.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.clinic.main.ClinicFragementActivity;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.model.UserInfo;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.FontEditText;
import com.elrivia.pregnant.doctor.view.FontTextView;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.util.List;

/**
 *
 * 登陆页面
 */
public class LoginActivity extends BaseActivity {

	private Button login_tv, regist_tv;

	private FontEditText password, userloginname;

	private FontTextView user_get_password;
	/**
	 * Obtained in setContentView and used later by AddTagTask and AddAliasTask on background
	 * threads.
	 */
	private PushAgent mPushAgent;

	private LinearLayout title_right_tv_lin;

	private LinearLayout lin_left;

	/**
	 * Trimmed password from the last login click; the login task reads and trims both fields again
	 * itself.
	 */
	protected String passwordStr;

	@Override
	protected void setContentView() {
		setContentView(R.layout.login);
		mPushAgent = PushAgent.getInstance(context);
	}

	@Override
	protected void initView() {
		password = (FontEditText) findViewById(R.id.password);
		userloginname = (FontEditText) findViewById(R.id.userloginname);
		login_tv = (Button) findViewById(R.id.login_tv);
		regist_tv = (Button) findViewById(R.id.regist_tv);
		user_get_password = (FontTextView) findViewById(R.id.user_get_password);
	}

	public void goRight(View v) {
	}

	@Override
	protected void initdata() {

	}

	@Override
	protected void setOnClickListener() {
		user_get_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, UpPasswordActivity.class);
				context.startActivity(intent);
			}
		});

		login_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				passwordStr = password.getText().toString().trim();
				// The account must be non-empty and the password at least 6 characters after
				// trimming before the task starts, and only with a network. For example "  abc12 "
				// trims to 5 characters and is rejected.
				if (userloginname.getText().toString().trim().length() < 1) {
					Toast.makeText(context, "请输入帐号", Toast.LENGTH_LONG).show();
				} else if (passwordStr.length() < 6) {
					Toast.makeText(context, "请输入6-18位的密码", Toast.LENGTH_LONG).show();
				} else {
					if (NetworkUtil.isNetwork(context)) {
						new userLogin().execute();
					} else {
						Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		regist_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, RegistActivity.class);
				context.startActivity(intent);
			}
		});

	}

	public class userLogin extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... param) {
			return HttpPostDate.userLogin(context, userloginname.getText()
					.toString().trim(), password.getText().toString().trim());
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// The dialog is closed before parsing, on both the success and the null branch.
				closeDialog();
				User user = JsonUtil.getUser(result);
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					// The user is stored before user_Info runs, because its onPostExecute copies
					// the user key back out of this stored copy.
					MyPreferences.setUser(context, user);
					if (user.getUser_goto().equals("0")) {
						new user_Info().execute();
						// The "tag" field holds a JSON array of strings. Each tag has every hyphen
						// turned into an underscore, so "a-b-c" becomes "a_b_c", and gets its own
						// AddTagTask.
						String tagJson = JSON.parseObject(result).getString("tag");
						List<String> tagList = JSON.parseArray(tagJson, String.class);
						    for(String tag:tagList){
								new AddTagTask(tag.replaceAll("-", "_")).execute();
					        }
							   
							// The alias is the user key with hyphens replaced the same way, under
							// alias type "user_key". These push tasks run alongside user_Info and
							// their outcomes are not checked.
							new AddAliasTask(user.getUser_key().replace("-", "_"),"user_key").execute();
					} else if (user.getUser_goto().equals("1")) {
						// The edit flag is set in Util before the clinic screen opens, and login
						// is finished so back does not return here.
						Util.setEditMy(true);
						Intent intent = new Intent();
						intent.setClass(context, ClinicFragementActivity.class);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(context, "获取用户失败!", Toast.LENGTH_LONG).show();
					}
					break;
				case 11:
					UserUtil.userPastDue(context);
					break;
				default:
					alertToast(Util.getRun_mess(), Toast.LENGTH_SHORT);
					Util.setRun_mess("");
					break;
				}
			} else {
				closeDialog();
				// A null response is treated as a timeout.
				Toast.makeText(context, "连接网络超时，请稍后...", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * 获取用户对象
	 */
	public class user_Info extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... param) {
			return HttpPostDate.user_Info(context);
		}

		@Override
		protected void onPostExecute(String result) {
			// A null profile response does nothing, and the login screen stays open.
			if (result != null) {
				UserInfo userInfo = JsonUtil.getUserInfo(result);
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					// Raises the static refresh flag so a running main screen rebuilds its tabs on
					// resume; a newly created one clears it in onCreate.
					MainFragementActivity.refresh = true;
					Util.setEditMy(true);
					User user = userInfo.getUser();
					// The profile's user takes the key from the stored login user and then
					// replaces that stored user.
					user.setUser_key(MyPreferences.getUser(context)
							.getUser_key());
					MyPreferences.setUser(context, user);
					Intent intent = new Intent();
					intent.setClass(context, MainFragementActivity.class);
					startActivity(intent);
					finish();
					break;
				case 11:
					UserUtil.userPastDue(context);
					break;
				default:
					alertToast(Util.getRun_mess(), Toast.LENGTH_SHORT);
					Util.setRun_mess("");
					break;
				}
			}
		}
	}

	/**
	 * 增加Tag Task 网络操作放在线程中
	 */
	class AddTagTask extends AsyncTask<Void, Void, String> {
		String tagString;

		public AddTagTask(String tag) {
			tagString = tag;
		}

		@Override
		protected String doInBackground(Void... params) {
			// "Fail" is returned when add throws, otherwise the result's text; onPostExecute
			// ignores it either way.
			String response = "Fail";
			try {
				TagManager.Result result = mPushAgent.getTagManager().add(tagString);
				response = result.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String responseString) {
		}

	}

	/**
	 * 增加alias
	 * 
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;
		String aliasType;

		public AddAliasTask(String aliasString, String aliasTypeString) {
			alias = aliasString;
			aliasType = aliasTypeString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Stays false if addAlias throws; onPostExecute does not use the value.
			boolean response = false;
			try {
				response = mPushAgent.addAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(Boolean responseObject) {
		}

	}

}
