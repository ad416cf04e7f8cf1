/*
 * Shows who signed up for a meeting and can mail that list. initView gives SignUpAdapter the
 * meetingUsers list once. meetingSignList later refills that same list, notifies the adapter and
 * writes the total from Util.getCount. Tapping the mail link opens an InputUtilsDialog whose
 * callback starts meetingSignEmail with the typed address. Both tasks show a progress dialog and
 * handle the status codes the same way.
 */
package com.elrivia.pregnant.doctor.activity.meeting;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.SignUpAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.MeetingUser;
import com.elrivia.pregnant.doctor.utils.InUtilsiDialog;
import com.elrivia.pregnant.doctor.utils.InputUtilsDialog;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import java.util.ArrayList;

/**
 * 我发布的会议: the sign-ups of one's own meeting (extra "meeting_id"), which can be sent to an
 * email address.
 */
public class MyPublishMeetingActivity extends BaseActivity {

	private String meeting_id;
	private TextView sign_totals, posttoemail;
	private ListView browse_list;
	private SignUpAdapter signUpAdapter;
	/**
	 * Created with the field so the adapter can be bound before any data arrives; it is never
	 * replaced, only cleared and refilled.
	 */
	private ArrayList<MeetingUser> meetingUsers = new ArrayList<MeetingUser>();

	@Override
	protected void setContentView() {
		setContentView(R.layout.mypublishmeeting);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("报名详情");
		sign_totals = (TextView) findViewById(R.id.sign_totals);
		posttoemail = (TextView) findViewById(R.id.posttoemail);
		browse_list = (ListView) findViewById(R.id.browse_list);
		signUpAdapter = new SignUpAdapter(context, meetingUsers);
		browse_list.setAdapter(signUpAdapter);
	}

	@Override
	protected void initdata() {
		meeting_id = getIntent().getStringExtra("meeting_id");
		new meetingSignList().execute();
	}

	public void goBack(View v) {
		finish();
	}

	@Override
	protected void setOnClickListener() {
		posttoemail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag "0" makes the dialog accept only an email address.
				new InputUtilsDialog(context, "发送报名表到邮箱", "发送", "取消", "0",
						new InUtilsiDialog.UpdateBmiDialogListener() {
							@Override
							public void onClick(View v) {
							}
						}, new Callback<String>() {
							@Override
							public void onCallback(String email) {
								new meetingSignEmail(email).execute();
							}
						}).show();
			}
		});
	}

	/**
	 * 获取报名列表
	 */
	public class meetingSignList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			// Fetched in the background; null means no response and leads to the network toast.
			return HttpPostDate.meetingSignList(context, meeting_id);
		}

		@Override
		protected void onPostExecute(String result) {
			closeDialog();
			if (result != null) {
				ArrayList<MeetingUser> users = JsonUtil.getMeetingUserList(result);
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					// The total shown is Util.getCount after parsing, not the size of the parsed
					// list.
					sign_totals.setText("共" + Util.getCount() + "人报名");
					// Clearing and then calling addAll keeps the adapter's list object while
					// replacing its contents.
					meetingUsers.clear();
					meetingUsers.addAll(users);
					signUpAdapter.notifyDataSetChanged();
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
				alertToast("网络异常", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 报名表发送到邮箱
	 */
	public class meetingSignEmail extends AsyncTask<String, Void, String> {
		/**
		 * The address typed in the dialog, fixed for each task instance.
		 */
		private String email;

		meetingSignEmail(String email) {
			this.email = email;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			// The meeting id comes from the activity field, so this needs initdata to have run
			// first.
			return HttpPostDate.meetingSignEmail(context, meeting_id, email);
		}

		@Override
		protected void onPostExecute(String result) {
			closeDialog();
			if (result != null) {
				// Here the status is taken from the returned JSON through getrun_Number, while the
				// default branch still shows Util's message.
				String run_number = JsonUtil.getrun_Number(result);
				switch (Integer.parseInt(run_number)) {
				case 1:
					alertToast("发送成功", Toast.LENGTH_SHORT);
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
				alertToast("网络异常", Toast.LENGTH_SHORT);
			}
		}
	}
}
