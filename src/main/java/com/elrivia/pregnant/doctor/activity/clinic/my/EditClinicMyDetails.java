/*
 * Lets the doctor edit the profile introduction. initdata base64-decodes the text that
 * ClinicMyDetails passes as "doctor_info" into the edit box, and toservice submits it through
 * user_info_set when it is not blank. On success the screen returns an intent so the caller
 * reloads, then shows a confirmation and closes.
 */
package com.elrivia.pregnant.doctor.activity.clinic.my;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.ClinicAaynctaskUtil;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.utils.StringUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;

/** 
 * 类名称：EditClinicMyDetails  个人资料修改 
 */
public class EditClinicMyDetails extends BaseActivity {

	private EditText  doctor_info_tv;  //简介
	private TextView toservice;
	/**
	 * The introduction as received, still encoded; it is used only to fill the editor.
	 */
	private String doctor_info;
	@Override
	protected void setContentView() {
		setContentView(R.layout.editclinicmydetails);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("个人信息修改");
		doctor_info_tv = (EditText) findViewById(R.id.doctor_info_tv);
		toservice = (TextView) findViewById(R.id.toservice); 
	}

	@Override
	protected void initdata() { 
		doctor_info = getIntent().getStringExtra("doctor_info");
		doctor_info_tv.setText(StringUtil.base64decode(doctor_info));
	}
	

	@Override
	protected void setOnClickListener() {
		
		toservice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Whitespace-only input is rejected; the same trimmed text is what gets sent.
				if(doctor_info_tv.getText().toString().trim().length()>0){
					user_info_set();
				}else{
					alertToast("请输入简介", Toast.LENGTH_SHORT);
				}
			}
		});
	}
	
	public void goBack(View view){
		finish();
	}


	public void user_info_set(){   //修改个人信息
		showProgressDialog();
		// The second field is sent as an empty string.
		ArrayList<NameValuePair> params = HttpPostDate.clinic_user_info_set(context,doctor_info_tv.getText().toString().trim(),""); 
		ArrayList<String> fileTags = new ArrayList<String>();
		new ClinicAaynctaskUtil(context,"user_info_set", params,fileTags, new Callback<String>(){

			@Override
			public void onCallback(String result) {
				closeDialog();
				if(result!=null){
					// Status read from the response: 1 is success, 11 goes to
					// UserUtil.userPastDue, and any other value shows Util's run message and then
					// clears it; a non-numeric value makes parseInt throw.
					String run_number=JsonUtil.getrun_Number(result);
					   switch(Integer.parseInt(run_number)){
					   case 1:
						  // Returning a non-null intent is what makes ClinicMyDetails reload; it
						  // reads neither the result code nor the "result" text.
						  Intent intent = new Intent();   //修改成功后  通知上一页刷新
						  intent.putExtra("result", "添加成功");
						  setResult(0, intent);
						  Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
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
			 	 }else{
			 		Toast.makeText(context,"网络异常", Toast.LENGTH_LONG).show();
			 	 }
			}
		});
	}
  
}
