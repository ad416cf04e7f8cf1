/*
 * Fetches the job-title list from the server on a background task, shows it in a list, and returns
 * the tapped title to the calling screen. initdata starts jobList only when a network is present.
 * Its onPostExecute stores the parsed items in listTypes and, on status 1, posts an empty message
 * to listhandler, which builds the JobAdapter from that shared field. Tapping a selectable row
 * sends its name back as the activity result and closes the screen.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.JobAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.ListType;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import java.util.ArrayList;

/**
 *
 * 职称列表
 */
public class JobtitleListActivity extends BaseActivity {

	private ListView browse_list;
	private JobAdapter jobAdapter;
	private TextView tv_title_name;
	private ArrayList<ListType> listTypes;
	private LinearLayout lin_left;

	@Override
	protected void setContentView() {
		setContentView(R.layout.citylist);
	}

	public void goBack(View v) {
		finish();
	}

	@Override
	protected void initView() {
		browse_list = (ListView) findViewById(R.id.browse_list);
		lin_left = (LinearLayout) findViewById(R.id.lin_left);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		// The title is set in code because the citylist layout is shared with the office list,
		// which sets its own title.
		tv_title_name.setText("选择职称");
	}

	@Override
	protected void initdata() {
		if (NetworkUtil.isNetwork(context)) {
			new jobList().execute();
		} else {
			Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void setOnClickListener() {

		browse_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only items whose type is "1" can be picked; a tap on any other row does nothing
				// and the list stays open.
				if (listTypes.get(arg2).getType().equals("1")) {
					Intent intent = new Intent();
					intent.putExtra("name", listTypes.get(arg2).getName());
					// Result code 0 with the title in the "name" extra; the office list returns
					// code 1 with the same extra, so a caller can tell the two picks apart.
					setResult(0, intent);
					finish();
				}
			}
		});

	}

	public class jobList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... param) {
			return HttpPostDate.job_List(context);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				listTypes = JsonUtil.getJob(result);
				// The status code is read from Util after the parse: 1 shows the list, 11 hands
				// over to UserUtil.userPastDue, and any other code shows Util's stored message and
				// then clears it.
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
			// The dialog is closed on every path, including a null response, which shows no
			// message.
			closeDialog();
		}
	}

	public Handler listhandler = new Handler() {
		public void handleMessage(Message msg) {
			// The message carries no data, so the adapter is built from the shared listTypes
			// field; a fresh adapter is set on each load.
			jobAdapter = new JobAdapter(context, listTypes);
			browse_list.setAdapter(jobAdapter);
			jobAdapter.notifyDataSetChanged();
		}
	};
}
