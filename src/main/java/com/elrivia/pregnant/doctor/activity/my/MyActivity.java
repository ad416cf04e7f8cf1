/*
 * Fragment tab that shows the doctor's own profile and unread-message count, with links to related
 * screens. initView fills the header from the stored user; load then starts user_Info and
 * messageNum when a network is present. user_Info keeps its result in userInfo, saves the fresh
 * user with the old user_key, and refreshes the header, job details, income and notice row. A load
 * is triggered from initdata or onResume depending on Util's edit flag, and again each time the
 * fragment is shown; only the count is refreshed on return from the message centre. Most click
 * handlers read userInfo.
 */
package com.elrivia.pregnant.doctor.activity.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseFragement;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.SettingActivity;
import com.elrivia.pregnant.doctor.activity.main.WebViewActivity;
import com.elrivia.pregnant.doctor.asynctask.DoctorPotoImageHttpTask;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.model.UserInfo;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

/**
 * 医生版
 * 我的(个人中心)
 */
public class MyActivity extends BaseFragement {
	private View linearlayout_001, layout_mess, lin_alarmnotice, lin_my_income,
			lin_my_remind, lin_my_class, lin_goset;
	/**
	 * Header and row labels filled by showUser and showUserInfo; tv_mess_num holds the unread
	 * badge.
	 */
	private TextView username, hospital_name, job_title, job_office, tv_mess_num,
			alarmnotice_title, tv_income;
	private ImageView faceimg;

	/**
	 * The last loaded profile; rows that need it do nothing before it arrives.
	 */
	private UserInfo userInfo;

	/**
	 * Set in onCreate so that hide and show changes arriving earlier do not start a request.
	 */
	private boolean isCreate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myindex);
		// isCreate becomes true here and is never cleared in this class.
		isCreate = true;
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("我的");
		// A tab has nothing to go back to.
		this.findViewById(R.id.lin_left).setVisibility(View.GONE);

		linearlayout_001 = findViewById(R.id.linearlayout_001);
		faceimg = (ImageView) findViewById(R.id.faceimg);
		username = (TextView) findViewById(R.id.username);
		hospital_name = (TextView) findViewById(R.id.hospital_name);
		job_title = (TextView) findViewById(R.id.job_title);
		job_office = (TextView) findViewById(R.id.job_office);

		layout_mess = findViewById(R.id.layout_mess);
		tv_mess_num = (TextView) findViewById(R.id.tv_mess_num);
		lin_alarmnotice = findViewById(R.id.lin_alarmnotice);
		alarmnotice_title = (TextView) findViewById(R.id.alarmnotice_title);
		lin_my_income = findViewById(R.id.lin_my_income);
		tv_income = (TextView) findViewById(R.id.tv_income);
		lin_my_remind = findViewById(R.id.lin_my_remind);
		lin_my_class = findViewById(R.id.lin_my_class);
		lin_goset = findViewById(R.id.lin_goset);

		// The stored user fills the header until the fresh profile arrives.
		showUser(MyPreferences.getUser(context));
	}

	/**
	 * The profile loads here only when the edit flag is clear. When it is set, onResume loads it
	 * and clears the flag, so only one request is made.
	 */
	@Override
	public void initdata() {
		if (Util.isEditMy() == false) {
			load();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Util.isEditMy() == true) {
			Util.setEditMy(false);
			load();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment becomes visible again, the profile is fetched again.
		if (isCreate && !hidden) {
			load();
		}
	}

	/**
	 * Back from the message centre: the unread count may have dropped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the unread count is refreshed here, whatever the request or result code.
		if (NetworkUtil.isNetwork(context)) {
			new messageNum().execute();
		}
	}

	/**
	 * Both requests are started together and update different views.
	 */
	private void load() {
		if (NetworkUtil.isNetwork(context)) {
			new user_Info().execute();
			new messageNum().execute();
		} else {
			Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void setOnClickListener() {
		// Opening the editor needs the loaded profile, because userInfo supplies both extras.
		linearlayout_001.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditMyDetails.class);
				intent.putExtra("user", userInfo.getUser());
				intent.putExtra("job_adept", userInfo.getDoctor().getJob_adept());
				startActivity(intent);
			}
		});
		layout_mess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyMessageActivity.class);
				intent.putExtra("message", "user");
				// Started for a result so that onActivityResult refreshes the unread count on
				// return; request code 0 is not checked there.
				startActivityForResult(intent, 0);
			}
		});
		lin_alarmnotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("url", userInfo.getNotice().getNotice_wap());
				intent.putExtra("title", userInfo.getNotice().getNotice_title());
				startActivity(intent);
			}
		});
		lin_my_income.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, IncomeDetails.class);
				intent.putExtra("income_sum", userInfo.getDoctor().getIncome_sum());
				// The card holder must be the doctor, so the doctor's name goes along.
				intent.putExtra("name", userInfo.getUser().getNike_name());
				intent.putExtra("bank", userInfo.getBank());
				startActivity(intent);
			}
		});
		// These three rows need no profile data and work before any load.
		lin_my_remind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, MyMesssge.class));
			}
		});
		lin_my_class.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, MySchoolActivity.class));
			}
		});
		lin_goset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SettingActivity.class));
			}
		});
	}

	private void showUser(User user) {
		// The photo value is kept in the view tag, which is how it travels with faceimg to
		// DoctorPotoImageHttpTask.
		faceimg.setTag(user.getUser_photo());
		// The image task starts on every showUser call, first with the stored user and again after
		// each profile load.
		new DoctorPotoImageHttpTask(context).execute(faceimg);
		username.setText(user.getNike_name());
		hospital_name.setText(user.getHospital_name());
	}

	private void showUserInfo() {
		User user = userInfo.getUser();
		showUser(user);
		job_title.setText(userInfo.getDoctor().getJob_title());
		job_office.setText(userInfo.getDoctor().getJob_office());
		// The income is shown as received, prefixed with "¥".
		tv_income.setText("¥" + userInfo.getDoctor().getIncome_sum());
		// The notice row shows only when the profile carries a notice.
		String title = userInfo.getNotice().getNotice_title();
		// Both null and the empty string count as no notice.
		if (title == null || title.equals("")) {
			lin_alarmnotice.setVisibility(View.GONE);
		} else {
			alarmnotice_title.setText(title);
			lin_alarmnotice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取医生信息. On success the stored user is replaced by the fresh one, keeping its user_key.
	 */
	public class user_Info extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.user_Info(context);
		}

		@Override
		protected void onPostExecute(String result) {
			closeDialog();
			if (result != null) {
				UserInfo info = JsonUtil.getUserInfo(result);
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					userInfo = info;
					User user = info.getUser();
					// user_key is copied from the stored user before the new user overwrites it;
					// without this line, the saved user would keep whatever key the parse gave it.
					user.setUser_key(MyPreferences.getUser(context).getUser_key());
					MyPreferences.setUser(context, user);
					// Runs after userInfo is set, because showUserInfo reads that field.
					showUserInfo();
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
				// A null result gets a longer timeout toast rather than the short network message.
				Toast.makeText(context, "连接网络超时，请稍后...", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 获取未读消息数. Only success is handled; the profile request reports any other state.
	 */
	public class messageNum extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.getMessageNum(context);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// The count is parsed before Util.getRun_number is read, the same order the other
				// tasks keep.
				int num = JsonUtil.getMessageNum(result);
				if ("1".equals(Util.getRun_number())) {
					// A count of zero or less hides the badge instead of showing "0".
					if (num > 0) {
						tv_mess_num.setText(String.valueOf(num));
						tv_mess_num.setVisibility(View.VISIBLE);
					} else {
						tv_mess_num.setVisibility(View.GONE);
					}
				}
				// Util's message is emptied on every non-null result, success or not; this task
				// never shows a toast.
				Util.setRun_mess("");
			}
		}
	}
}
