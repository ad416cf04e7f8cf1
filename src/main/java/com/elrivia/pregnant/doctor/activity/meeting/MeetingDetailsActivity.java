/*
 * Loads one meeting from the server and fills a detail screen with it. initdata reads the meeting
 * id from the intent and starts the meetingDetail task. On status 1 the task stores the parsed
 * MeetingDetail and calls showMeeting, which fills the text fields, gives the pictures to
 * FileAdapter and builds one row per sign-up of the user. The picture grid and the comment link
 * read meetingDetail when tapped, so they depend on a load that has already succeeded.
 */
package com.elrivia.pregnant.doctor.activity.meeting;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.ListImageHttpTask;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.MeetingDetail;
import com.elrivia.pregnant.doctor.model.MeetingFile;
import com.elrivia.pregnant.doctor.model.MeetingMySignUp;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.PhotoViewPagerActivity;

import java.util.ArrayList;

/**
 * 会议详情. The extra "id" is the meeting_id. Shows the meeting, its pictures (a tap opens them
 * full screen), the user's own sign-ups, and the way to its comments.
 */
public class MeetingDetailsActivity extends BaseActivity {

	/**
	 * Read once from the intent and sent with the detail request.
	 */
	private String meeting_id;
	/**
	 * Set only when the request returns status 1; it stays null until then.
	 */
	private MeetingDetail meetingDetail;

	private TextView tv_meeting_name, tv_time, tv_addr, tv_end_time, tv_cost, tv_limit,
			tv_info, tv_remark, tv_mysignup_number;
	private GridView gv_photo;
	private LinearLayout layout_mysignUptitle, layout_mysignUpdetails, goComment;
	private ImageView img_showmore1;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_meeting_details);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("会议详情");
		tv_meeting_name = (TextView) findViewById(R.id.tv_meeting_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_cost = (TextView) findViewById(R.id.tv_cost);
		tv_limit = (TextView) findViewById(R.id.tv_limit);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		gv_photo = (GridView) findViewById(R.id.gv_photo);
		layout_mysignUptitle = (LinearLayout) findViewById(R.id.layout_mysignUptitle);
		tv_mysignup_number = (TextView) findViewById(R.id.tv_mysignup_number);
		img_showmore1 = (ImageView) findViewById(R.id.img_showmore1);
		layout_mysignUpdetails = (LinearLayout) findViewById(R.id.layout_mysignUpdetails);
		goComment = (LinearLayout) findViewById(R.id.goComment);
	}

	@Override
	protected void initdata() {
		meeting_id = getIntent().getStringExtra("id");
		new meetingDetail().execute();
	}

	public void goBack(View v) {
		finish();
	}

	@Override
	protected void setOnClickListener() {
		gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The whole file list goes to the viewer, with the tapped file's meeting_file
				// value as "id"; position indexes the same list the grid adapter was built from.
				ArrayList<MeetingFile> files = meetingDetail.getMeetingFile();
				Intent intent = new Intent(context, PhotoViewPagerActivity.class);
				intent.putExtra("meetingFiles", files);
				intent.putExtra("id", files.get(position).getMeeting_file());
				startActivity(intent);
			}
		});
		// The sign-up title opens and closes the list of the user's sign-ups.
		layout_mysignUptitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any state other than VISIBLE counts as closed, so the first tap on a GONE list
				// opens it and switches the arrow image.
				boolean open = layout_mysignUpdetails.getVisibility() != View.VISIBLE;
				layout_mysignUpdetails.setVisibility(open ? View.VISIBLE : View.GONE);
				img_showmore1.setImageResource(open ? R.drawable.t_button : R.drawable.r_button);
			}
		});
		goComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comment list needs the loaded meeting for its header.
				Intent intent = new Intent(context, MeetingCommentList.class);
				intent.putExtra("meeting_id", meetingDetail.getMeeting_id());
				intent.putExtra("meeting_title", meetingDetail.getMeeting_title());
				intent.putExtra("city_name", meetingDetail.getCity_name());
				intent.putExtra("meeting_starttime", meetingDetail.getMeeting_starttime());
				startActivity(intent);
			}
		});
	}

	private void showMeeting() {
		tv_meeting_name.setText(meetingDetail.getMeeting_title());
		// Start and end times are joined into one line with " 至 " between them.
		tv_time.setText(meetingDetail.getMeeting_starttime() + " 至 "
				+ meetingDetail.getMeeting_endtime());
		// Province, city and address are joined with single spaces.
		tv_addr.setText(meetingDetail.getProvince_name() + " " + meetingDetail.getCity_name()
				+ " " + meetingDetail.getMeeting_address());
		tv_end_time.setText(meetingDetail.getMeeting_sign_time());
		// Fee and head count are shown as the raw values with their unit suffixes appended.
		tv_cost.setText(meetingDetail.getMeeting_fee() + "元");
		tv_limit.setText(meetingDetail.getMeeting_people() + "人");
		tv_info.setText(meetingDetail.getMeeting_info());
		tv_remark.setText(meetingDetail.getMeeting_memo());

		ArrayList<MeetingFile> files = meetingDetail.getMeetingFile();
		gv_photo.setAdapter(new FileAdapter(files));

		ArrayList<MeetingMySignUp> signUps = meetingDetail.getMySignUps();
		// The count label always shows the number, but the title row that opens the list is hidden
		// when there are no sign-ups.
		int size = signUps.size();
		tv_mysignup_number.setText(String.valueOf(size));
		layout_mysignUptitle.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
		// Rows are cleared before rebuilding, so a second call does not append duplicates.
		layout_mysignUpdetails.removeAllViews();
		for (int i = 0; i < size; i++) {
			MeetingMySignUp signUp = signUps.get(i);
			// Inflated with the container as parent but not attached, so the row takes its layout
			// params from the container and the addView below attaches it once.
			View row = LayoutInflater.from(context).inflate(R.layout.item_meeting_signupdetail2,
					layout_mysignUpdetails, false);
			((TextView) row.findViewById(R.id.signup_name)).setText(signUp.getMeeting_user_name());
			((TextView) row.findViewById(R.id.signup_hospital)).setText(signUp
					.getMeeting_user_commpany());
			((TextView) row.findViewById(R.id.tv_time)).setText(signUp
					.getMeeting_user_inserttime());
			layout_mysignUpdetails.addView(row);
		}
	}

	/**
	 * The meeting's pictures, one item_meeting_details_gridview cell each.
	 */
	private class FileAdapter extends BaseAdapter {
		private ArrayList<MeetingFile> files;

		FileAdapter(ArrayList<MeetingFile> files) {
			this.files = files;
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_meeting_details_gridview, null);
			}
			ImageView imgv = (ImageView) convertView.findViewById(R.id.imgv);
			// The image task reads the URL from the view's tag.
			imgv.setTag(files.get(position).getMeeting_file());
			// A new ListImageHttpTask starts on every getView call, after the tag is set, so a
			// recycled cell gets the value for its new position.
			new ListImageHttpTask(context).execute(imgv);
			return convertView;
		}
	}

	/**
	 * 会议详情
	 */
	public class meetingDetail extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread; a null return is treated as a network failure in
			// onPostExecute.
			return HttpPostDate.meetingDetail(context, meeting_id);
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog closes on every outcome, before the result is examined.
			closeDialog();
			if (result != null) {
				MeetingDetail detail = JsonUtil.getMeetingDetail(result);
				// The status is read from Util after parsing: 1 stores and shows the meeting, 11
				// goes to UserUtil.userPastDue, and any other code shows Util's message and then
				// sets it to the empty string.
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					meetingDetail = detail;
					showMeeting();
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
