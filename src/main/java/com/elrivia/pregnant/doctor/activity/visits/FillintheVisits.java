/*
 * Shows one outpatient booking, loaded by the id passed in the launching Intent, and lets the
 * doctor confirm the visit address, message and time. initdata reads outpatient_id and calls
 * outpatient_detial, whose response fills the outpatient field and the views. submit then relies
 * on that field, picks the date and slot to send and calls outpatient_visit. Whether the patient's
 * time or the doctor's own time is used is held in isdowntime, which the detail response,
 * doctorTime and myTime all set, while apm and tv_date hold the doctor's own slot and date. A
 * successful confirmation sets result code 0 and closes the screen.
 */
package com.elrivia.pregnant.doctor.activity.visits;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.question.ImageSldingActivity;
import com.elrivia.pregnant.doctor.asynctask.AaynctaskUtil;
import com.elrivia.pregnant.doctor.asynctask.ListImageHttpTask;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Outpatient;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.utils.StringUtil;
import com.elrivia.pregnant.doctor.utils.TimeUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.DateCustomView;
import com.elrivia.pregnant.doctor.view.FontEditText;
import com.elrivia.pregnant.doctor.view.FontTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;

//填写确认信息
public class FillintheVisits extends BaseActivity{
	
	private FontEditText outpatient_address;
	private FontEditText outpatient_should_mess;
	private FontTextView outpatient_apm;
	private ImageView  imv_doctor_time;
	private ImageView imv_my_time;
	private LinearLayout lin_select_time;
	private RelativeLayout user_select_rl;
	private FontTextView user_name;
	private FontTextView outpatient_date;
	private FontTextView user_document_num;
	private FontTextView user_phone;
	private FontTextView order_number;
	private FontTextView submit_dd;
	private FontTextView outpatient_memo;
	private FontTextView order_price;
	private FontTextView outpatient_num;
	private FontTextView tv_date;
	private FontTextView tv_time;
	/**
	 * Read from the launching Intent's "outpatient_id" extra in initdata and sent with both
	 * requests.
	 */
	private String outpatient_id;
	//患者上传的照片
	private ImageView outpatient_photo;
	/**
	 * Filled only by the detail response; submit and the photo click read it, so both expect that
	 * response to have arrived.
	 */
	private Outpatient outpatient;
	//选择的时段：0上午 1下午 2晚上
	private String apm="0";
	/**
	 * Values sent by outpatient_visit; submit sets this pair just before calling it.
	 */
	private String doctor_outpatient_apm;
	private String doctor_outpatient_date;
	//医生就诊时间还是患者就诊时间
	private boolean isdowntime=false;
	@Override
	protected void setContentView() {
		setContentView(R.layout.fillinthevisits);
	}

	@Override
	protected void initView() {
		tv_title_name=(TextView) findViewById(R.id.tv_title_name);
		outpatient_address=(FontEditText) findViewById(R.id.outpatient_address);
		outpatient_should_mess=(FontEditText) findViewById(R.id.outpatient_should_mess);
		outpatient_photo=(ImageView) findViewById(R.id.outpatient_photo);
		imv_doctor_time=(ImageView) findViewById(R.id.imv_doctor_time);
		imv_my_time=(ImageView) findViewById(R.id.imv_my_time);
		lin_select_time=(LinearLayout) findViewById(R.id.lin_select_time);
		user_select_rl=(RelativeLayout) findViewById(R.id.user_select_rl);
		outpatient_memo=(FontTextView) findViewById(R.id.outpatient_memo);
		user_name=(FontTextView) findViewById(R.id.user_name);
		outpatient_date=(FontTextView) findViewById(R.id.outpatient_date);
		user_document_num=(FontTextView) findViewById(R.id.user_document_num);
		user_phone=(FontTextView) findViewById(R.id.user_phone);
		order_number=(FontTextView) findViewById(R.id.order_number);
		submit_dd=(FontTextView) findViewById(R.id.submit_dd);
		outpatient_apm=(FontTextView) findViewById(R.id.outpatient_apm);
		tv_date=(FontTextView) findViewById(R.id.tv_date);
		tv_time=(FontTextView) findViewById(R.id.tv_time);
		order_price=(FontTextView) findViewById(R.id.order_price);
		outpatient_num=(FontTextView) findViewById(R.id.outpatient_num);
		
		// Pre-fills the doctor's own date with TimeUtil.dateAdd(2) in yyyy-MM-dd form, so submit
		// has a date even if the picker is never opened.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String str = sdf.format(TimeUtil.dateAdd(2));
		tv_date.setText(str);
	}

	@Override
	protected void initdata() {
		outpatient_id=getIntent().getStringExtra("outpatient_id");
		outpatient_detial();
	}

	@Override
	protected void setOnClickListener() {
		outpatient_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the image viewer with the patient's photo URL under the "imageurl" extra.
				Intent intent=new Intent(context, ImageSldingActivity.class);
				intent.putExtra("imageurl", outpatient.getOutpatient_photo());
				context.startActivity(intent);
			}
		});
	}

	public void goBack(View v) {
		finish();
	}
	//确认信息
	public void  submit(View v){
		// The trimmed address must be non-empty; blank or whitespace-only input shows a toast and
		// nothing is sent.
		if(TextUtils.isEmpty(outpatient_address.getText().toString().trim())){
			alertToast("请输入就诊地址", Toast.LENGTH_SHORT);
		}else{
			// An empty doctor date means the visit is not confirmed yet. When the doctor kept the
			// patient's time, the patient's date and slot are sent; otherwise tv_date and apm.
			if(TextUtils.isEmpty(outpatient.getDoctor_outpatient_date())){
				if(isdowntime){
					//用自己时间
					doctor_outpatient_apm=apm;
					doctor_outpatient_date=tv_date.getText().toString().trim();
				}else{
					//用患者时间
					doctor_outpatient_apm=outpatient.getOutpatient_apm();
					doctor_outpatient_date=outpatient.getOutpatient_date();
				}
			}else{
				//用自己时间
				doctor_outpatient_apm=apm;
				doctor_outpatient_date=tv_date.getText().toString().trim();
			}
			outpatient_visit();
		}
	}
	public void outpatient_visit(){
		ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		// Shared parameters from Util.getPublicParams are extended with the stored user's key and
		// the chosen values; address and message are sent trimmed.
		ArrayList<NameValuePair> nameValuePairs = Util.getPublicParams(context);
		User user=MyPreferences.getUser(context);
		nameValuePairs.add(new NameValuePair("user_key",user.getUser_key()));
		nameValuePairs.add(new NameValuePair("doctor_outpatient_date",doctor_outpatient_date));
		nameValuePairs.add(new NameValuePair("doctor_outpatient_apm",doctor_outpatient_apm));
		nameValuePairs.add(new NameValuePair("outpatient_address",outpatient_address.getText().toString().trim()));
		nameValuePairs.add(new NameValuePair("outpatient_should_mess",outpatient_should_mess.getText().toString().trim()));
		nameValuePairs.add(new NameValuePair("outpatient_id",outpatient_id));
		
		showProgressDialog();
		ArrayList<String> list = new ArrayList<String>();
		AaynctaskUtil task = new AaynctaskUtil(context,
				"outpatient_visit.php", nameValuePairs, list,
				new Callback<String>() {

					@Override
					public void onCallback(String result) {
						// The progress dialog is closed first in the callback, for every outcome
						// including a null result.
						closeDialog();
						if (result != null) {
							String run_number = JsonUtil.getrun_Number(result);
							// Status 1 returns result code 0 with "result" set and finishes; 11
							// hands over to UserUtil.userPastDue; any other status shows the
							// message stored in Util once and then clears it.
							switch (Integer.parseInt(run_number)) {
							case 1:
								Intent it = new Intent();
								it.putExtra("result", "成功");
								setResult(0, it);
								finish();
								break;
							case 11:
								UserUtil.userPastDue(context);
								break;
							default:
								Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
								Util.setRun_mess("");
								break;
							}
						} else {
							// A null result is reported as a network error and the screen stays
							// open.
							Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
						}

					}
				});
	}
	/**
	 * 订单详情
	 */
	public void outpatient_detial(){
		ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> nameValuePairs = Util.getPublicParams(context);
		User user=MyPreferences.getUser(context);
		nameValuePairs.add(new NameValuePair("user_key",user.getUser_key()));
		// Only the user key and the booking id are added to the shared parameters; the response
		// carries the whole booking.
		nameValuePairs.add(new NameValuePair("outpatient_id",outpatient_id));
		
		showProgressDialog();
		ArrayList<String> list = new ArrayList<String>();
		AaynctaskUtil task = new AaynctaskUtil(context,
				"outpatient_detial.php", nameValuePairs, list,
				new Callback<String>() {

					@Override
					public void onCallback(String result) {
						closeDialog();
						if (result != null) {
							// The booking is parsed before the status check, and the status here
							// comes from Util.getRun_number rather than from the result string as
							// in outpatient_visit.
							outpatient=JsonUtil.getOutpatient(result);
							switch (Integer.parseInt(Util.getRun_number())) {
							case 1:
								// No doctor date yet means the booking still needs confirming, so
								// the title asks for the details and the submit button stays
								// visible.
								if(TextUtils.isEmpty(outpatient.getDoctor_outpatient_date())){
									tv_title_name.setText("填写确认信息");
									// Type "0" shows that the time is to be set by the doctor, so
									// the patient-time row is hidden and own-time entry is forced
									// by setting isdowntime.
									if(outpatient.getOutpatient_type().equals("0")){
										outpatient_date.setText("期望时间:  由医生指定时间");
										outpatient_apm.setText("期望时间:  由医生指定时间");
										lin_select_time.setVisibility(View.VISIBLE);
										user_select_rl.setVisibility(View.GONE);
										imv_my_time.setBackgroundResource(R.drawable.end);
										isdowntime=true;
									}else{
										String string="";
										// Maps slot 0, 1 and 2 to morning, afternoon and evening;
										// any other number leaves the label empty, e.g. "3" gives
										// just the date.
										switch (Integer.parseInt(outpatient.getOutpatient_apm())) {
										case 0:
											string="上午";
											break;
										case 1:
											string="下午";
											break;
										case 2:
											string="晚上";
											break;

										default:
											break;
										}
										outpatient_date.setText("期望时间:  "+outpatient.getOutpatient_date()+"  "+string);
										outpatient_apm.setText("期望时间:  "+outpatient.getOutpatient_date()+"  "+string);
									}
								}else{
									// With a doctor date the visit is already confirmed: submit is
									// hidden and the own-time row shows the stored doctor date and
									// slot.
									tv_title_name.setText("等待就诊");
									submit_dd.setVisibility(View.GONE);
									lin_select_time.setVisibility(View.VISIBLE);
									user_select_rl.setVisibility(View.GONE);
									imv_my_time.setBackgroundResource(R.drawable.end);
									
									String string="";
									// Same slot mapping as above, applied to the doctor's chosen
									// slot and shown in tv_time.
									switch (Integer.parseInt(outpatient.getDoctor_outpatient_apm())) {
									case 0:
										string="上午";
										break;
									case 1:
										string="下午";
										break;
									case 2:
										string="晚上";
										break;
									default:
										break;
									}
									tv_date.setText(outpatient.getDoctor_outpatient_date());
									tv_time.setText(string);
								}
								// An empty photo URL hides the thumbnail; otherwise the URL is
								// stored as the view's tag before ListImageHttpTask runs on that
								// view.
								if(TextUtils.isEmpty(outpatient.getOutpatient_photo())){
									outpatient_photo.setVisibility(View.GONE);
								}else{
									outpatient_photo.setTag(outpatient.getOutpatient_photo());
									ListImageHttpTask httpTask=new ListImageHttpTask(context);
									httpTask.execute(outpatient_photo);	
								}
								// An empty stored address is replaced by the hospital name, so the
								// required address field starts filled.
								if(outpatient.getOutpatient_address().equals("")){
									outpatient_address.setText(outpatient.getHospital_name());
								}else{
									outpatient_address.setText(outpatient.getOutpatient_address());
								}
								if(!TextUtils.isEmpty(outpatient.getOutpatient_should_mess())){
									// The message and memo are stored Base64-encoded and decoded
									// for display; the message is only decoded when present.
									outpatient_should_mess.setText(StringUtil.base64decode(outpatient.getOutpatient_should_mess()));
								}
								outpatient_memo.setText(StringUtil.base64decode(outpatient.getOutpatient_memo()));
								// Patient, order and booking details are shown as fixed labels
								// followed by the stored values.
								user_name.setText("患者姓名:  "+outpatient.getUser_name());
								user_document_num.setText("身份证号:  "+outpatient.getUser_document_num());
								user_phone.setText("联系电话:  "+outpatient.getUser_phone());
								order_number.setText("订单编号:  "+outpatient.getOrder().getOrder_number());
								outpatient_num.setText("预约编号:  "+outpatient.getOutpatient_num());
								order_price.setText("门诊费用:  "+outpatient.getOrder().getOrder_price());
								
								break;
							case 11:
								UserUtil.userPastDue(context);
								break;
							default:
								// Same error handling as outpatient_visit: the stored message is
								// shown once, then cleared.
								Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
								Util.setRun_mess("");
								break;
							}
						} else {
							Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
						}

					}
				});
	}
	public void doctorTime(View v){
		// Chooses the patient's time: clears isdowntime, swaps the two indicator drawables and
		// hides the own date and slot row.
		isdowntime=false;
		imv_doctor_time.setBackgroundResource(R.drawable.end);
		imv_my_time.setBackgroundResource(R.drawable.statr);
		lin_select_time.setVisibility(View.GONE);
	}
	public void myTime(View v){
		// Chooses the doctor's own time, the mirror of doctorTime: sets isdowntime and shows the
		// date and slot row.
		isdowntime=true;
		imv_doctor_time.setBackgroundResource(R.drawable.statr);
		imv_my_time.setBackgroundResource(R.drawable.end);
		lin_select_time.setVisibility(View.VISIBLE);
	}
	public void selectDate(View v){
		// The current tv_date text seeds the picker with tv_date as its target view, and "5" is
		// passed through as the picker type.
		showDateTimePicker(tv_date, tv_date.getText().toString(), "5");
	}
	public void selectTime(View v){
		selectTimeDialog(tv_time);
	}
	/**
	 * 选择时间上午下午晚上
	 * @param tv
	 */
	private void selectTimeDialog(final TextView tv){
		 // The dialog is shown first and its window content is then replaced with the slot layout;
		 // each of the three options sets apm to its code, writes its label into tv and cancels
		 // the dialog.
		 final AlertDialog dlg = new AlertDialog.Builder(this).create();
		 dlg.show();
		 Window window = dlg.getWindow();
		 window.setContentView(R.layout.fillinthe_visits_selext_time);
		 FontTextView tv_am=(FontTextView) window.findViewById(R.id.tv_am);
		 FontTextView tv_pm=(FontTextView) window.findViewById(R.id.tv_pm);
		 FontTextView tv_night=(FontTextView) window.findViewById(R.id.tv_night);
		 tv_am.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				apm="0";
				tv.setText("上午");
				dlg.cancel();
			}
		});
		 tv_pm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv.setText("下午");
					apm="1";
					dlg.cancel();
				}
			});
		 tv_night.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					apm="2";
					tv.setText("晚上");
					dlg.cancel();
				}
			});
	}
	private void showDateTimePicker(final TextView tv,
			String dateTime, String type) {
		// A null or empty starting value falls back to TimeUtil.getTimeYMD() before the picker
		// opens.
		if (dateTime == null || dateTime.equals("")) {
			dateTime = TimeUtil.getTimeYMD();
		}
		DateCustomView.showDateTimePicker(context, tv, dateTime, type);
	}
}
