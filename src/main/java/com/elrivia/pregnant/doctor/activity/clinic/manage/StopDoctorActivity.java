/*
 * Stops one clinic visit after the doctor enters a reason. The visit id arrives in the launching
 * intent under "visit_id". Tapping confirm reads the trimmed reason and refuses an empty one;
 * otherwise it runs visitDel, which posts both values and routes on the returned run number. A run
 * number of 1 reports success and opens ClinicFragementActivity, 11 hands over to
 * UserUtil.userPastDue, and anything else shows the message held in Util.
 */
package com.elrivia.pregnant.doctor.activity.clinic.manage;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.clinic.main.ClinicFragementActivity;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

public class StopDoctorActivity extends BaseActivity{
	
	private TextView tv_comfim,tv_title_name;
	private EditText et_reason;
	public String visit_id;
	/**
	 * Reason text captured on the UI thread just before visitDel starts; doInBackground reads this
	 * field rather than the EditText.
	 */
	public String visit_cancel;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.clinic_stopdoctor);
		context = this;
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("停诊");
		tv_comfim = (TextView) findViewById(R.id.tv_comfim);
		et_reason = (EditText) findViewById(R.id.et_reason);
	}

	@Override
	protected void setOnClickListener() {
		tv_comfim.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				visit_cancel = et_reason.getText().toString().trim();
				if(visit_cancel.equals("")){
					alertToast("请输入停诊原因", Toast.LENGTH_SHORT);
				}else{
					// Only reached with a non-empty reason, so the request never carries a blank
					// cancel text.
					new visitDel().execute();
				}
			}
		});
	}

	@Override
	protected void initdata() {
		visit_id = getIntent().getStringExtra("visit_id");
	}
	
	/**
	 * @Title: goBack
	 * @Description: 返回
	 * @param @param v
	 * @return void
	 */
	public void goBack(View v){
		finish();
	}
	
	public class visitDel extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.VisitDel(context, visit_id, visit_cancel);
		}

		@Override
		protected void onPostExecute(String result) {
			if(result!=null){
				/*获取返回码*/
				String ret = JsonUtil.getrun_Number(result);
				switch (Integer.parseInt(ret)) {
				case 1:/*执行成功*/
					alertToast("停诊成功", Toast.LENGTH_SHORT);
					// Sets Util's edit-manage flag to true before switching to the clinic main
					// screen.
					Util.setEditManage(true);
					Intent intent = new Intent(context, ClinicFragementActivity.class);
					startActivity(intent);
					break;
				case 11:
					UserUtil.userPastDue(context);
					break;
				default:
					String run_mess = Util.getRun_mess();
					alertToast(run_mess, Toast.LENGTH_SHORT);
					// Cleared once shown, so the next read of Util's message starts from an empty
					// string.
					Util.setRun_mess("");
					break;
				}
			}
			// Runs for null results too, so the progress dialog opened in onPreExecute is closed
			// on every path that returns normally.
			closeDialog();
		}
		
	}
	
}
