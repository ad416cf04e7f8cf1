/*
 * Shows the study items that belong to the study_id passed in the launching intent. initdata reads
 * that id and starts studyClassList, which shows a progress dialog, fetches the list over HTTP off
 * the main thread, parses it into studies and then checks the status code held by Util. On status
 * 1 it posts an empty message to listhandler, which builds a new adapter over studies and attaches
 * it to browse_list. Status 11 goes to UserUtil.userPastDue, and any other status shows the stored
 * message and clears it.
 */
package com.elrivia.pregnant.doctor.activity.learning;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.StudyTypeAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Study;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import java.util.ArrayList;

public class StudyTypeList extends BaseActivity{
	private ListView browse_list;
	private StudyTypeAdapter studyTypeAdapter;
	private ArrayList<Study> studies;
	private String study_id;
	
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.studytypelist);
	}

	@Override
	protected void initView() {
		
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("学习");
		browse_list = (ListView) findViewById(R.id.browse_list);

	}

	@Override
	protected void initdata() {
		// study_id is null when the intent has no such extra; it must be set before the task
		// starts because doInBackground reads this field.
		study_id = getIntent().getStringExtra("study_id");
		new studyClassList().execute();
	}
	
	public void goBack(View v) {
		finish();
	}

	@Override
	protected void setOnClickListener() {
		
	}

	/**
	 * The message carries no data; it only triggers a rebuild of the adapter from whatever the
	 * studies field holds at that moment.
	 */
	public Handler listhandler = new Handler() {
		public void handleMessage(Message msg) {
			studyTypeAdapter = new StudyTypeAdapter(context,studies);
			browse_list.setAdapter(studyTypeAdapter);
			studyTypeAdapter.notifyDataSetChanged();
		}
	};

	public class studyClassList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.studyClassList(context, study_id);
		}

		protected void onPostExecute(String result) {
			if (result != null) {
				studies = JsonUtil.getListStudy(result);
				// The status is read from Util, not from result, and only after the response has
				// been parsed.
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					Message msg = new Message();
					listhandler.sendMessage(msg);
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
			// Runs on every path, including a null result, where no list and no message is shown.
			closeDialog();

		}

	}
	
}
