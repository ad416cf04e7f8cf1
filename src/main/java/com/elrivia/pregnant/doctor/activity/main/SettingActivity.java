/*
 * Runs the settings screen. It shows the app version and a large-text toggle that is saved to
 * shared preferences, opens sub-screens and web pages, and sends an SMS invite. It checks the
 * server's version code to decide whether to start the update SDK, and logs out through the
 * server. The base class's setContentView, initView, initdata and setOnClickListener steps build
 * the screen, and setTextSize reruns all four to rebuild it. Each network task shows the progress
 * dialog in onPreExecute and closes it in onPostExecute. A confirmed logout clears the push tags,
 * the push alias and the stored user, then opens the login screen.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.my.MessageSettingActivity;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.utils.SharedPrefUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
	/**
	 * Preference key for the large-text flag. initdata reads it and setTextSize writes it, and
	 * both open the same named preferences file, so the key and file name must match.
	 */
	private static final String TEXT_SIZE = "textSize";

	private TextView setting_update;
	private ImageView imv_text_size;
	private TextView outlogin;

	/**
	 * In-memory copy of the stored flag. initdata loads it and setTextSize flips it.
	 */
	private boolean isBig;

	@Override
	protected void setContentView() {
		setContentView(R.layout.setactivity);
		
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("设置");
		setting_update = (TextView) findViewById(R.id.versions_tv);
		setting_update
				.setText("V" + Util.getVersionName(context));
		imv_text_size = (ImageView)findViewById(R.id.imv_text_size);
		outlogin = (TextView) findViewById(R.id.outlogin);
	}

	public void goBack(View v) {
		this.finish();
	}

	@Override
	protected void setOnClickListener() {
		outlogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new outLogin().execute();
			}
		});
	}
	
	@Override
	protected void initdata() {
		SharedPrefUtil mSPrefUtil = new SharedPrefUtil(context, "com.sunnymum");
		// Defaults to false when nothing has been stored yet, so the toggle first shows as off.
		isBig = mSPrefUtil.getBoolean(TEXT_SIZE, false);
		if(isBig){
			imv_text_size.setBackgroundResource(R.drawable.setting_yes);
		}else{
			imv_text_size.setBackgroundResource(R.drawable.setting_no);
		}
	}

	// 检查更新
	public void goVersion(View v) {
		new update().execute();
		
	}
	
	public void setTextSize(View v){
		if (isBig) {
			isBig = false;
			imv_text_size.setBackgroundResource(R.drawable.setting_no);
		} else {
			isBig = true;
			imv_text_size.setBackgroundResource(R.drawable.setting_yes);
		}
		// These static fields of MainFragementActivity are set on every toggle, before the new
		// value is saved.
		MainFragementActivity.refresh = true;
		MainFragementActivity.defaultFlg = 3;
		SharedPrefUtil mSPrefUtil = new SharedPrefUtil(context, "com.sunnymum");
		mSPrefUtil.putBoolean(TEXT_SIZE, isBig);
		// The value must be written before initdata runs below, because initdata reads it back
		// from preferences.
		mSPrefUtil.commit();
		// Rebuilds the layout in the base-class order. The new layout replaces the old views, so
		// initView must rebind them before initdata touches imv_text_size and before
		// setOnClickListener touches outlogin.
		setContentView();
		initView();
		initdata();
		setOnClickListener();
		Util.setEditMy(true);
	}
	
	//修改密码
	public void goChangePassword(View v){
		Intent intent = new Intent(context, UpdatePasswordActivity.class);
		startActivity(intent);
	}
	
	//关于我们
	public void goAboutUs(View v){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", "关于我们");
		intent.putExtra("url", "http://www.doctorapp.example/api_aboutus.php");
		startActivity(intent);
	}
	
	//用户协议
	public void goUserAgreement(View v){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", "用户使用协议");
		intent.putExtra("url", "http://www.doctorapp.example/service_u.php");
		startActivity(intent);
	}
	//意见反馈
	public void gofeedback(View v){
		Intent intent = new Intent(context, FeedbackActivity.class);
		startActivity(intent);
	}
	//消息设置
	public void goMessage(View v){
		Intent intent = new Intent(context, MessageSettingActivity.class);
		startActivity(intent);
	}
	//邀请好友，使用系统自带短信
	public void goInviteFriends(View v){
		// "smsto:" with no number opens the messaging app with an empty recipient and a prefilled
		// body from the sms_body extra.
		Uri smsUri= Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);	    
		intent.putExtra("sms_body", "您的通信录好友邀请您下载安装阳光妇儿医生，点击下载：www.doctorapp.example");
		startActivity(intent);
	}
	
	public class update extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {

			return HttpPostDate.upVersion(context);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {

				try {
					// Each nesting level is a JSON string, not an object, so each one is parsed
					// again: "version" holds a string containing "android_doctor", which holds a
					// string whose "v" is the version code as text.
					JSONObject jsonObject = new JSONObject(result);
					String versionTXTStr = jsonObject.getString("version");
					JSONObject versionTXT = new JSONObject(versionTXTStr);
					JSONObject versionTXTObject = new JSONObject(versionTXT.getString("android_doctor"));
					int versionTXTWeb = Integer.parseInt(versionTXTObject.getString("v"));		
					// Compares against the installed versionCode. If the local code is 12 and the
					// server's is 12, it is reported as up to date; if the server's is 13, the
					// update SDK runs.
					if (Util.getVersionCode(context) >= versionTXTWeb) {
						Toast.makeText(context, "已经是最新版", Toast.LENGTH_LONG).show();
					}else {
						Toast.makeText(context, "有新版请稍后", Toast.LENGTH_LONG).show();
						UmengUpdateAgent.setUpdateCheckConfig(false);
						UmengUpdateAgent.update(context);
					}
				} catch (JSONException e) {
					// A malformed response is only logged. No toast is shown, but the dialog still
					// closes below.
					e.printStackTrace();
				}

			} else {
				Toast.makeText(context, "连接网络超时，请稍后...", Toast.LENGTH_LONG).show();
			}
			// Runs on every path, so the dialog opened in onPreExecute always closes.
			closeDialog();
		}

	}
	
	public class outLogin extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		
		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.outLogin(context);
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(result != null){
				if(JsonUtil.getrun_Number(result).equals("1")){//exit
					// The user is read before it is overwritten below, because its key names the
					// push alias to remove.
					User user = MyPreferences.getUser(context);
					//解绑umeng alias
					PushAgent mPushAgent = PushAgent.getInstance(context);
					new ResetTagTask(mPushAgent).execute();
					// The alias is the stored user key with hyphens turned into underscores, so
					// "ab-cd" becomes "ab_cd", removed under the type "user_key".
					new RemoveAliasTask(user.getUser_key().replace("-", "_"), "user_key", mPushAgent).execute();
					// Stores a user whose key, id and hospital id are empty strings.
					User loggedOut = new User();
					loggedOut.setUser_key("");
					loggedOut.setUserid("");
					loggedOut.setHospital_id("");
					MyPreferences.setUser(context, loggedOut);
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
					// Finishing means Back from the login screen does not return here.
					finish();
				}else{
					Toast.makeText(context, "注销失败", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(context, "连接网络超时，请稍后...", Toast.LENGTH_LONG).show();
			}
			closeDialog();
		}
	}
	
	/**
	 * Static, so the task holds no reference to the activity. It returns the SDK's result, or
	 * false if the call throws.
	 */
	public static class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {

        String alias;
        String aliasType;
        PushAgent mPushAgent;

        public RemoveAliasTask(String aliasString, String aliasTypeString, PushAgent pushAgent) {
            alias = aliasString;
            aliasType = aliasTypeString;
            mPushAgent = pushAgent;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                //调用SDK接口，删除Alias
                return mPushAgent.removeAlias(alias, aliasType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
           
        }
    }
	/**
	 * Returns the tag reset result as text, or "Fail" if the call throws.
	 */
	public static class ResetTagTask extends AsyncTask<Void, Void, String> {
		PushAgent mPushAgent;
        public ResetTagTask(PushAgent pushAgent) {
            mPushAgent = pushAgent;
        }
        @Override
        protected String  doInBackground(Void... params) {
            try {
                return  mPushAgent.getTagManager().reset().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "Fail";
        }
        @Override
        protected void onPostExecute(String result) {
        }
    }
}
