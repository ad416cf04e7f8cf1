/*
 * Lists the hospitals for the city id passed as main_id in the launching intent and lets the user
 * pick one. initdata reads that id and, when a network is present, runs cityList. cityList
 * requests hospital_List off the main thread, parses the reply into hospitals and, on status 1,
 * posts to listhandler to attach a new HospitalAdapter. Status 11 goes to UserUtil.userPastDue,
 * and other codes show and clear the stored message. Tapping a row stores that hospital with
 * Util.setHospital and finishes, so the choice travels through Util rather than an intent result.
 */
package com.elrivia.pregnant.doctor.activity.main;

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
import com.elrivia.pregnant.doctor.adapter.HospitalAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Hospital;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import java.util.ArrayList;

public class HospitalListActivity extends BaseActivity{
	
	private ListView browse_list;
	private HospitalAdapter hospitalAdapter;

	private ArrayList<Hospital> hospitals=new ArrayList<Hospital>();

	/**
	 * The "0" default is overwritten in initdata by the main_id extra, which is null when the
	 * extra is absent.
	 */
	private String main_id="0";
	private TextView tv_title_name;
	private LinearLayout lin_left;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.citylist);
	}

	@Override
	protected void initView() {
		browse_list=(ListView)findViewById(R.id.browse_list);
		lin_left=(LinearLayout)findViewById(R.id.lin_left);
		tv_title_name=(TextView)findViewById(R.id.tv_title_name);
		
		tv_title_name.setText("选择医院");
	}

	public void goBack(View v) {
		finish();
	}
	@Override
	protected void initdata() {
		main_id=getIntent().getStringExtra("main_id");
		if(NetworkUtil.isNetwork(context)){
			new cityList().execute();
		}else{
			Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
		}
	}
	
	public Handler listhandler = new Handler() {
		public void handleMessage(Message msg) {
			// The adapter is rebuilt over the current hospitals field, which the task replaces as
			// a whole rather than filling in place.
			hospitalAdapter=new HospitalAdapter(context,hospitals);
			browse_list.setAdapter(hospitalAdapter);
			hospitalAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void setOnClickListener() {
		browse_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Util.setHospital(hospitals.get(position));
				finish();
			}
		});
	}

	public class cityList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.hospital_List(context,main_id);
		}

		protected void onPostExecute(String result) {
			if (result != null) {
				// hospitals is replaced before the status check; the list reaches the screen only
				// through listhandler on status 1.
				hospitals=JsonUtil.getListhospital(result);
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
			// Runs on every path, including a null reply, where nothing else is shown.
			closeDialog();

		}

	}

}
