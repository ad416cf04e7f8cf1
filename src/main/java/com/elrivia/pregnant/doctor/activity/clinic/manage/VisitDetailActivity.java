/*
 * Shows one clinic visit and lets the doctor go on to stop it. initdata takes visit_id from the
 * intent and starts VisitDetial, which fetches and parses the visit into the visit field. On run
 * number 1, initVisitDetial fills in the time range, hospital, address, booking count, notice and
 * a grid of booked times. The confirm button depends on that field, so it stays inert until a load
 * has produced a visit with a booking count, and it passes the same visit_id on to
 * StopDoctorActivity.
 */
package com.elrivia.pregnant.doctor.activity.clinic.manage;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.TimeAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.ChatCallback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.VisitModel;
import com.elrivia.pregnant.doctor.model.VisitUser;
import com.elrivia.pregnant.doctor.tools.ClinicPopUpForChat;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import java.util.ArrayList;

public class VisitDetailActivity extends BaseActivity{
	
	private TextView tv_title_name,tv_time,tv_hospital,tv_addr,tv_peoples,tv_comfim,tv_notice;
	private GridView grid;
	/**
	 * Booked slot times handed to TimeAdapter; rebuilt from scratch on each initVisitDetial call.
	 */
	private ArrayList<String> bookedTimes;
	public String visit_id;
	/**
	 * Assigned by VisitDetial on every non-null response, even when the run number is not 1, so it
	 * can hold a parsed object whose fields were never displayed.
	 */
	public VisitModel visit;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.clinic_visitdetail);
		context = this;
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("出诊详情");
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		tv_peoples = (TextView) findViewById(R.id.tv_peoples);
		tv_comfim = (TextView) findViewById(R.id.tv_comfim);
		grid = (GridView) findViewById(R.id.grid);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
	}

	@Override
	protected void setOnClickListener() {
		tv_comfim.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing happens until VisitDetial has loaded the visit (a failed load leaves it
				// null or empty). Confirmation is asked only when at least one booking exists;
				// otherwise the stop screen opens at once.
				if(visit==null||visit.getVisit_ordercount()==null){
					return;
				}
				if(Integer.parseInt(visit.getVisit_ordercount())>0){
					ClinicPopUpForChat.showpopUpDialog(context, "提示", "已经有人预约,您确定【停诊】吗?", "取消", "停诊", new ChatCallback() {
						@Override
						public void onCallback(String pChatValue, int PchatFlg) {
							// Flag 1 from the dialog callback opens the stop screen with this
							// visit's id; any other flag leaves the detail screen as it is.
							switch (PchatFlg) {
							case 1:
								Intent intent = new Intent(context, StopDoctorActivity.class);
								intent.putExtra("visit_id", visit_id);
								startActivity(intent);
								break;
							default:
								break;
							}
						}
					});
				}else{
					Intent intent = new Intent(context, StopDoctorActivity.class);
					intent.putExtra("visit_id", visit_id);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initdata() {
		visit_id = getIntent().getStringExtra("visit_id");
		new VisitDetial().execute();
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
	
	public class VisitDetial extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.getVisitDetial(context, visit_id);
		}

		@Override
		protected void onPostExecute(String result) {
			if(result!=null){
				visit = JsonUtil.getVisitDetial(result);
				// The run number is read from Util after the parse call, not from the response
				// string as StopDoctorActivity does.
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					initVisitDetial();
					break;
				case 11:
					UserUtil.userPastDue(context);
					break;
				default:
					String run_mess = Util.getRun_mess();
					alertToast(run_mess, Toast.LENGTH_SHORT);
					Util.setRun_mess("");
					break;
				}
			}
			closeDialog();
		}
	}
	
	protected void initVisitDetial() {
		// The end time adds usercount times time_limit minutes to a start given as four digits
		// HHmm. For example, start "0830" with 10 users at 15 minutes each gives 150 minutes, so
		// addHour is 2 and addmin is 30. Then 30 plus 30 makes 60, which carries one more hour,
		// and the label reads 08:30至11:00.
		int visit_usercount = Integer.parseInt(visit.getVisit_usercount());
		int visit_time_limit = Integer.parseInt(visit.getVisit_time_limit());
		String starttime = visit.getVisit_starttime();
		String timestr = starttime.substring(0, 2)+":"+starttime.substring(2, 4);
		
		int hour = Integer.parseInt(starttime.substring(0, 2));
		int min = Integer.parseInt(starttime.substring(2, 4));
		int addHour = visit_usercount*visit_time_limit/60;
		int addmin = visit_usercount*visit_time_limit%60;
		
		// minutes past 59 carry over into the hour
		timestr +="至"+String.format("%02d:%02d", (hour+addHour+(min+addmin)/60),((min+addmin)%60));
		tv_time.setText(timestr);
		tv_hospital.setText(visit.getHospital_name());
		tv_addr.setText(visit.getHospital_address());
		tv_peoples.setText("已预约"+visit.getVisit_ordercount()+"人");
		tv_notice.setText(visit.getVisit_memo());
		// A visit_cancel of "N" hides the confirm button, so the stop flow cannot be started from
		// this screen for that visit.
		if(visit.getVisit_cancel().equals("N")){
			tv_comfim.setVisibility(View.GONE);
		}
		bookedTimes = new ArrayList<String>();
		if(visit.getVisit_user()!=null){
			for(VisitUser user: visit.getVisit_user()){
				// Only bookings in state "1" are listed, each reduced to the five characters at
				// indices 11 to 15 of its reservation time.
				if(user.getReservation_state().equals("1")){
					bookedTimes.add(user.getReservation_time().substring(11, 16));
				}
			}
		}
		// A new adapter is set on each call, so the grid shows exactly the times collected in this
		// pass.
		TimeAdapter adapter = new TimeAdapter(context, bookedTimes);
		grid.setAdapter(adapter);
	}
}
