package com.elrivia.pregnant.doctor;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.ProgressDialogWrapper;
import com.elrivia.pregnant.doctor.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseFragement extends Fragment implements OnClickListener{

	protected View mRootView ;
	private  AlertDialog mDialog ;
    protected	TextView tv_title_name ;
	
    protected Context context ;

    public BaseFragement() {}


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	// The same root view is reused across view recreation, so it is detached from any old
    	// parent first; returning a view that still has a parent makes the framework throw
    	// IllegalStateException when it adds it.
    	ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;

        }
	public void setContentView(int id) {
		// Inflating with a null root means the layout's own root layout parameters are not applied
		// here. getActivity() must be non-null, so the fragment has to be attached.
		mRootView = LayoutInflater.from(getActivity()).inflate(id, null);
		context = getActivity() ;
		PushAgent.getInstance(context).onAppStart();
		initView();
		
		if(NetworkUtil.isNetwork(context)){
			initdata();
			setOnClickListener();
		}else{
			alertToast("请检查网络连接!", Toast.LENGTH_SHORT);
		}
	}


	
	protected abstract void setOnClickListener();

	protected abstract void initView();
	
	protected abstract void initdata();

	
	@Override
	public void onClick(View v) {

	}

	/**
	 * Searches only inside mRootView and returns null before setContentView has run.
	 */
	public View findViewById(int id){
		return mRootView == null ? null : mRootView.findViewById(id);
	}


	public void showProgressDialog(){
		Util.setRun_number("");
		Util.setRun_mess("");
		String title = this.getActivity().getResources().getString(R.string.tipinfo_progress_segment_loading_title);
		String msg = this.getActivity().getResources().getString(R.string.tipinfo_progress_segment_loading_msg);
		if(mDialog == null)
			mDialog = ProgressDialogWrapper.showDialog(this.getActivity(), title, msg );
	}

	public void closeDialog(){
		Util.setRun_number("");
		Util.setRun_mess("");
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
			mDialog = null;
		}
		if(mDialog != null){
			mDialog = null;
		}
	}

	protected void alertToast(String text, int length){

		try{		
			if(!TextUtils.isEmpty(text))
				switch (length){
				case Toast.LENGTH_SHORT:
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
					break;
				case Toast.LENGTH_LONG:
					Toast.makeText(context, text, Toast.LENGTH_LONG).show();
					break;
				}
		}catch(Exception e){

		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// context is the activity captured in setContentView; it stays null if that method never
		// ran.
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}
	
	@SuppressWarnings("unchecked")
	public <T extends FragmentActivity> T getFragmentActivity(Class<T> cls){
		// cls only fixes T for the caller; the cast is unchecked, so a mismatched activity type
		// fails with ClassCastException where the result is used.
		return (T) this.getActivity();
	}
}
