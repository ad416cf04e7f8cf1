/*
 * Shows the signed-in doctor's profile summary and links to details, name card, wallet, a help
 * page, a support call prompt and logout. The profile is fetched by user_info through
 * ClinicAaynctaskUtil and stored in clinic_Doctor, which the details and name card rows require
 * before they open. Fetching is triggered from three places. initdata fetches when the Util edit
 * flag is clear, onResume fetches when that flag is set (clearing it first), and onHiddenChanged
 * fetches whenever the fragment is shown again after onCreate. Logout runs outLogin, which blanks
 * the stored user key, id and hospital id and moves to the login screen.
 */
package com.elrivia.pregnant.doctor.activity.clinic.my;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseFragement;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.clinic.main.ClinicWebViewActivity;
import com.elrivia.pregnant.doctor.activity.main.LoginActivity;
import com.elrivia.pregnant.doctor.asynctask.ClinicAaynctaskUtil;
import com.elrivia.pregnant.doctor.asynctask.DoctorPotoImageHttpTask;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.interfaces.ChatCallback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Clinic_Doctor;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.tools.ClinicPopUpForChat;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;

/**
 * 诊所版
 * 我的(个人中心)
 */
public class MyFragement extends BaseFragement {
	private LinearLayout linearlayout_001, linearlayout_002,
			linearlayout_003, linearlayout_004, linearlayout_005;
	private TextView toservice, username, department_name, hospital_name;
	private ImageView faceimg;

	/**
	 * Null until the first user_info response arrives; it is replaced with whatever
	 * getClinic_Doctor returns, whatever the status code.
	 */
	private Clinic_Doctor clinic_Doctor;

	/**
	 * Set in onCreate so onHiddenChanged fetches only once the fragment exists.
	 */
	private boolean isCreate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clinic_my);
		isCreate = true;
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("我的");
		this.findViewById(R.id.lin_left).setVisibility(View.GONE);

		linearlayout_001 = (LinearLayout) findViewById(R.id.linearlayout_001);
		linearlayout_002 = (LinearLayout) findViewById(R.id.linearlayout_002);
		linearlayout_003 = (LinearLayout) findViewById(R.id.linearlayout_003);
		linearlayout_004 = (LinearLayout) findViewById(R.id.linearlayout_004);
		linearlayout_005 = (LinearLayout) findViewById(R.id.linearlayout_005);

		toservice = (TextView) findViewById(R.id.toservice);

		faceimg = (ImageView) findViewById(R.id.faceimg);
		username = (TextView) findViewById(R.id.username);
		department_name = (TextView) findViewById(R.id.department_name);
		hospital_name = (TextView) findViewById(R.id.hospital_name);
	}

	@Override
	public void initdata() {
		// With the edit flag set, this skips the fetch and leaves it to onResume.
		if (Util.isEditMy() == false) {
			if (NetworkUtil.isNetwork(context)) {
				user_info();
			} else {
				Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Util.isEditMy() == true) {
			// The flag is cleared before fetching, so a later resume does not fetch again unless
			// the flag is set anew.
			Util.setEditMy(false);
			if (NetworkUtil.isNetwork(context)) {
				user_info();
			} else {
				Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fetches each time the fragment becomes visible; becoming hidden does not fetch.
		if (isCreate && !hidden) {
			if (NetworkUtil.isNetwork(context)) {
				user_info();
			} else {
				Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void setOnClickListener() {
		linearlayout_001.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored until a profile object has been loaded.
				if (clinic_Doctor != null) {
					Intent intent = new Intent(context,
							ClinicMyDetails.class);
					startActivity(intent);
				}
			}
		});
		linearlayout_002.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clinic_Doctor != null) {
					Intent intent = new Intent(context,
							ClinicMyNameCard.class);
					// The name card screen receives the loaded profile object as an extra, so
					// Clinic_Doctor must be a type putExtra accepts.
					intent.putExtra("clinic_Doctor", clinic_Doctor);
					startActivity(intent);
				}
			}
		});
		linearlayout_003.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyWallet.class);
				startActivity(intent);
			}
		});
		linearlayout_004.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ClinicWebViewActivity.class);
				// Opens the help page in the in-app web screen, passing the title and page address
				// as extras.
				intent.putExtra("title", "使用帮助");
				intent.putExtra("url",
						"http://help.example/index.php?s=api/v1/help_html");
				startActivity(intent);
			}
		});
		toservice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ClinicPopUpForChat.showpopUpDialog(context, "客服电话",
						"请联系客服:010-55501234", "取消", "拨号", new ChatCallback() {

							@Override
							public void onCallback(String pChatValue,
									int PchatFlg) {
								// Flag 1 opens the dialer with the number filled in; ACTION_DIAL
								// does not place the call itself. Any other flag does nothing.
								switch (PchatFlg) {
								case 1:
									Intent intent = new Intent(Intent.ACTION_DIAL,
											Uri.parse("tel:4005550123"));
									// NEW_TASK lets the start work even when context is not an
									// Activity.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
									break;
								default:
									break;
								}
							}
						});
			}
		});
		linearlayout_005.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClinicPopUpForChat.showpopUpDialog(context, "提示",
						"确认要退出此账号吗?", "取消", "确认", new ChatCallback() {

							@Override
							public void onCallback(String pChatValue,
									int PchatFlg) {
								// Only flag 1 starts logout; other flags do nothing.
								switch (PchatFlg) {
								case 1:
									new outLogin().execute();
									break;
								default:
									break;
								}

							}
						});
			}
		});
	}

	private void user_info() {
		showProgressDialog();
		ArrayList<NameValuePair> params = HttpPostDate.clinic_user_Info(context);
		ArrayList<String> fileTags = new ArrayList<String>();
		// ClinicAaynctaskUtil runs the "user_info" request with these parameters and an empty
		// fileTags list, then hands the response to the callback below. The callback closes the
		// progress dialog first on every path.
		new ClinicAaynctaskUtil(context, "user_info", params,
				fileTags, new Callback<String>() {

					@Override
					public void onCallback(String result) {
						closeDialog();
						if (result != null) {
							// The profile is parsed before the status is checked, so clinic_Doctor
							// is overwritten even when the status is not 1.
							clinic_Doctor = JsonUtil.getClinic_Doctor(result);
							// Status 1 fills the views and returns early, skipping the toast.
							// Status 11 calls UserUtil.userPastDue and still falls through to the
							// toast. Any other value just shows the shared message.
							switch (Integer.parseInt(Util.getRun_number())) {
							case 1:
								// The photo value is carried in the view's tag, and the image task
								// is given the view itself.
								faceimg.setTag(clinic_Doctor.getDoctor_photo());
								new DoctorPotoImageHttpTask(context)
										.execute(faceimg);
								username.setText(clinic_Doctor.getDoctor_name());
								// Department and title are joined with two spaces on one line.
								department_name.setText(clinic_Doctor
										.getDepartment_name()
										+ "  "
										+ clinic_Doctor.getProfessional_name());
								hospital_name.setText(clinic_Doctor
										.getHospital_name());
								return;
							case 11:
								UserUtil.userPastDue(context);
								break;
							default:
								break;
							}
							alertToast(Util.getRun_mess(), Toast.LENGTH_SHORT);
							Util.setRun_mess("");
						} else {
							// A null result is treated as a network failure.
							Toast.makeText(context, "网络异常", Toast.LENGTH_LONG)
									.show();
						}

					}
				});
	}

	public class outLogin extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.outLogin(context);
		}

		@Override
		protected void onPostExecute(String result) {
			
			// A null response shows the timeout message; a non-null response with a status other
			// than "1" shows the logout-failed message.
			if (result != null) {
				String flag = JsonUtil.getrun_Number(result);
				if (flag.equals("1")) {
					// 清除用户偏好
					MyPreferences.getUser(context);
					// A fresh User with empty key, id and hospital id is saved over the stored
					// one, so those stored values become empty strings.
					User userp = new User();
					userp.setUser_key("");
					userp.setUserid("");
					userp.setHospital_id("");
					MyPreferences.setUser(context, userp);
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
					// Finishing keeps Back on the login screen from returning to the clinic home.
					getActivity().finish();
				} else {
					Toast.makeText(context, "注销失败", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(context, "连接网络超时，请稍后...", Toast.LENGTH_LONG)
						.show();
			}
			// closeDialog still runs after the host activity is asked to finish.
			closeDialog();
		}

	}

}
