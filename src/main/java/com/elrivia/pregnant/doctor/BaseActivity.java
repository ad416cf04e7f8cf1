/*
 * Gives every screen one startup order: onCreate sets context, notifies the push agent, then calls
 * setContentView and initView. It calls initdata and setOnClickListener only when NetworkUtil
 * reports a connection, and otherwise shows a short toast. Subclasses also share a single progress
 * dialog and toast helpers. Each resume and pause is reported to the analytics agent.
 */
package com.elrivia.pregnant.doctor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.ProgressDialogWrapper;
import com.elrivia.pregnant.doctor.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends Activity implements OnClickListener{

	private ProgressDialog mDialog ;
	protected Context context;

	protected TextView tv_title_name ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		PushAgent.getInstance(context).onAppStart();
		setContentView();
		initView();
		
		// With no network, both initdata and setOnClickListener are skipped, so the views from
		// initView appear without data or click listeners.
		if(NetworkUtil.isNetwork(this)){
			initdata();
			setOnClickListener();
		}else{
			alertToast("请检查网络连接!", Toast.LENGTH_SHORT);
		}
	}
	
	protected abstract void setContentView();

	protected abstract void initView();
	
	protected abstract void initdata();
	
	protected abstract void setOnClickListener();
	
	@Override
	public void onClick(View v) {
		
	}
	

	public void showProgressDialog(){
		// Both dialog methods clear these two Util fields to empty strings, whether or not a
		// dialog is shown or dismissed.
		Util.setRun_number("");
		Util.setRun_mess("");
		String title = getResources().getString(R.string.tipinfo_progress_segment_loading_title);
		String msg = getResources().getString(R.string.tipinfo_progress_segment_loading_msg);
		// A second call while a dialog is held shows nothing new; only closeDialog releases it.
		if(mDialog == null)
			mDialog = ProgressDialogWrapper.showDialog(this, title, msg );
	}

	public void closeDialog(){
		Util.setRun_number("");
		Util.setRun_mess("");
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
			mDialog = null;
		}
		// Drops the reference even when the dialog was not showing, so the next showProgressDialog
		// builds a fresh one.
		if(mDialog != null){
			mDialog = null;
		}
	}

	protected void alertToast(String text, int length){

		try{		
			// Null or empty text shows nothing. A length other than LENGTH_SHORT or LENGTH_LONG
			// matches no case and also shows nothing. Any exception from Toast is swallowed.
			if(!TextUtils.isEmpty(text))
				switch (length){
				case Toast.LENGTH_SHORT:
					Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
					break;
				case Toast.LENGTH_LONG:
					Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
					break;
				}
		}catch(Exception e){

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so each visible period of the activity is
		// reported as a session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
