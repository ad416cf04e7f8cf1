/*
 * Hosts the app's five main tabs and handles leaving the app. initView builds the fragment list
 * and hands it, with the radio group and the static defaultFlg, to FragmentAdapter. The static
 * refresh flag can be raised from outside, and it makes onResume rebuild the tabs. onResume also
 * closes the screen once the stored user has no key. Back must be pressed twice within two seconds
 * to exit, and that exit also sends userEnd when online.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.learning.LearmingActivity;
import com.elrivia.pregnant.doctor.activity.my.MyActivity;
import com.elrivia.pregnant.doctor.activity.question.QutstionActivity;
import com.elrivia.pregnant.doctor.activity.school.SchoolActivity;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 首页
 */
public class MainFragementActivity extends FragmentActivity {

	/**
	 * Shared across instances: cleared in onCreate, and read and cleared in onResume.
	 */
	public static boolean refresh = false;

	public static int defaultFlg = -1;

	public List<Fragment> fragments = new ArrayList<Fragment>();

	private RadioGroup rgs;
	private Context context;
	/**
	 * Time of the last back press that showed the hint. It starts at 0, so the first press only
	 * ever shows the hint.
	 */
	private long firstTime = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		MobclickAgent.setDebugMode(false);
		setContentView(R.layout.activity_main);
		context = this;
		// a new screen builds its tabs here; a pending refresh is for an older one
		refresh = false;
		initView();
	}

	private void initView() {
		// a rebuild (refresh) first takes the old tabs out, or they stay stacked under the new ones
		FragmentTransaction old = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment.isAdded()) {
				old.remove(fragment);
			}
		}
		old.commitAllowingStateLoss();
		fragments = new ArrayList<Fragment>();
		rgs = (RadioGroup) findViewById(R.id.radioGroup);
		fragments.add(new QutstionActivity());
		fragments.add(new LearmingActivity());
		fragments.add(new SchoolActivity());
		fragments.add(new MyActivity());
		fragments.add(new GuideActivity());
		// The adapter is created only for its side effects; no reference to it is kept.
		new FragmentAdapter(this, fragments, R.id.tabcontent, rgs, this,
				defaultFlg);
	}

	// 重写返回键

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: the hint is shown at 10,000 ms. A press at 11,500 ms is 1,500 apart and
			// exits. A press at 12,500 ms is 2,500 apart, so it shows the hint again and resets
			// firstTime.
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出

				Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;// 更新firstTime
			} else {// 两次按键小于2秒时，退出应用

				if (NetworkUtil.isNetwork(context)) {
					// The logout call is fire-and-forget: finish runs at once without waiting, and
					// nothing is sent when offline.
					new userEnd().execute();
				}
				((Activity) context).finish();
			}
			// Both back actions are consumed here so the default back handling never runs; other
			// keys go to the superclass.
			return true;
		} else {

			return super.dispatchKeyEvent(event);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		User user = MyPreferences.getUser(context);
		// An empty stored key closes this screen; the refresh check below still runs after finish
		// is requested.
		if (user.getUser_key().equals("")) {
			finish();
		}
		if (refresh) {
			refresh = false;
			initView();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	/*
	 * 结束访问接口
	 */
	public class userEnd extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... param) {
			return HttpPostDate.userEnd(context);
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}
}
