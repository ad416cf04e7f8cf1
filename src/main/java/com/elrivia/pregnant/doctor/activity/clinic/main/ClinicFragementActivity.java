/*
 * Hosts the clinic's three tab fragments and keeps a radio group and a view pager in step with
 * each other. initView builds the fragment list and hands it, with the radio group, the container
 * id and defaultFlg, to FragmentIndex. onResume closes the screen when the stored user key is
 * empty, and rebuilds the tabs once when the static refresh flag is set. Two back presses within
 * two seconds finish the activity, first starting the userEnd request in the background when a
 * network is available.
 */
package com.elrivia.pregnant.doctor.activity.clinic.main;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.clinic.manage.ManageFragement;
import com.elrivia.pregnant.doctor.activity.clinic.my.MyFragement;
import com.elrivia.pregnant.doctor.activity.clinic.order.OrderFragement;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ClinicFragementActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Public and static so other code can set it; onResume reads it, clears it at once and then
	 * rebuilds the tabs, so one request causes one rebuild.
	 */
	public static boolean refresh = false;
	/**
	 * Passed unchanged to FragmentIndex on every initView call, including rebuilds.
	 */
	public static int defaultFlg = -1;
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup rgs;
	private Context context;
	ViewPager viewpager;
	/**
	 * Time in milliseconds of the last counted back press; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long firstTime = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(false);
		setContentView(R.layout.clinic_main);
		context = this;
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// A new list is created so a rebuild holds three fresh fragments instead of appending to
		// the old ones.
		fragments = new ArrayList<Fragment>();
		rgs = (RadioGroup) findViewById(R.id.radioGroup);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		fragments.add(new ManageFragement());
		fragments.add(new OrderFragement());
		fragments.add(new MyFragement());
		new FragmentIndex(this, fragments, R.id.tabcontent, rgs, this,
				defaultFlg);
	}

	/**
	 * 监听返回按钮
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is handled, so the key-up of the same press is not counted as a second
		// press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			long secondTime = System.currentTimeMillis();
			// Example: presses at 10000 and 11500 ms differ by 1500, which is not over 2000, so
			// the activity finishes; presses at 10000 and 12500 show the toast again and restart
			// the window.
			if (secondTime - firstTime > 2000) {
				Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
			} else {
				if (NetworkUtil.isNetwork(context)) {
					// The request is started and the activity finishes right away; onPostExecute
					// ignores the result.
					new userEnd().execute();
				}
				((Activity) context).finish();
			}
			// Consuming the event stops the default back handling, which would otherwise close the
			// activity on the first press.
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * 友盟统计
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		User user = MyPreferences.getUser(context);
		// An empty key closes this screen; the user and its key must not be null or this line
		// throws.
		if (user.getUser_key().equals("")) {
			finish();
		}
		if (refresh) {
			refresh = false;
			initView();
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	/**
	 * Runs HttpPostDate.userEnd off the main thread; nothing reads its result.
	 */
	public class userEnd extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.userEnd(context);
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Finds the index of the checked button among the group's children and shows that page, so
		// the button order must match the fragment order.
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				viewpager.setCurrentItem(i);
			}
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Checks the radio button whose index equals the newly selected page.
			for (int i = 0; i < rgs.getChildCount(); i++) {
				if (i == position) {
					((RadioButton) rgs.getChildAt(i)).setChecked(true);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

}
