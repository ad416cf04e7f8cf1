/*
 * Hosts the app's main tab screen: five tabs, each running its own activity, with a custom bottom
 * bar of icon/text pairs standing in for the tab indicators. On creation the stored user's
 * authority decides the isshare flag, which then sets the tab order, the first highlighted item
 * and which bar items may switch tabs. A bar click first repaints every item to its idle look,
 * then highlights the chosen one and switches the TabHost by tag. Back must be pressed twice
 * within two seconds to leave, and onResume closes the screen once the stored user key is empty.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.information.InformationActivity;
import com.elrivia.pregnant.doctor.activity.learning.LearmingActivity;
import com.elrivia.pregnant.doctor.activity.my.MyActivity;
import com.elrivia.pregnant.doctor.activity.question.QutstionActivity;
import com.elrivia.pregnant.doctor.activity.school.SchoolActivity;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends TabActivity implements View.OnClickListener {

	private ImageView img_home, img_comment, img_letter, img_reference, img_more;
	private TextView tv_home, tv_comment, tv_letter, tv_reference, tv_more;

	private LinearLayout ll_home, ll_comment, ll_letter, ll_reference, ll_more;

	private TabHost tabHost;

	/**
	 * Each tag is also passed as its tab's indicator label, and onClick selects tabs by these
	 * exact strings, so a tag and its lookup must stay equal.
	 */
	private String tab_home_bar = "tab_home";// 学习
	private String tab_letter_bar = "tab_letter";// 提问
	private String tab_comment_bar = "tab_comment";// 资讯
	private String tab_rim = "tab_rim";// 学校
	private String tab_more_bar = "tab_more";// 我的

	// 用户权限为 6 或 7 时只开放部分标签
	private boolean isshare = false;

	/**
	 * Set to this activity in onCreate before any other use; toasts, preferences and the back-key
	 * finish all go through it.
	 */
	private Context context;

	/**
	 * isshare must be set before initview and setNavigationBar, because both read it to pick the
	 * starting highlight and the tab order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		MobclickAgent.setDebugMode(false);
		// Authority "6" or "7" sets isshare; any other value leaves it false.
		String user_authority = MyPreferences.getUser(context).getUser_authority();
		if (user_authority.equals("6") || user_authority.equals("7")) {
			isshare = true;
		}
		initview();
		setNavigationBar();
	}

	private void initview() {
		img_home = (ImageView) findViewById(R.id.img_home);
		img_comment = (ImageView) findViewById(R.id.img_comment);
		img_letter = (ImageView) findViewById(R.id.img_letter);
		img_reference = (ImageView) findViewById(R.id.img_reference);
		img_more = (ImageView) findViewById(R.id.img_more);

		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_letter = (TextView) findViewById(R.id.tv_letter);
		tv_reference = (TextView) findViewById(R.id.tv_reference);
		tv_more = (TextView) findViewById(R.id.tv_more);

		ll_home = (LinearLayout) findViewById(R.id.ll_home);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_letter = (LinearLayout) findViewById(R.id.ll_letter);
		ll_reference = (LinearLayout) findViewById(R.id.ll_reference);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);

		// The highlighted item matches the first tab added in setNavigationBar, which TabHost
		// shows first: "more" when isshare, "letter" otherwise.
		if (isshare) {
			img_more.setImageResource(R.drawable.tab_my_fg);
			tv_more.setTextColor(getResources().getColor(R.color.text_red));
		} else {
			img_letter.setImageResource(R.drawable.tab_wd_fg);
			tv_letter.setTextColor(getResources().getColor(R.color.text_red));
		}
		ll_home.setOnClickListener(this);
		ll_comment.setOnClickListener(this);
		ll_letter.setOnClickListener(this);
		ll_reference.setOnClickListener(this);
		ll_more.setOnClickListener(this);

		// tabHost is assigned here, so setNavigationBar must run after initview.
		tabHost = getTabHost();

	}

	/**
	 * Builds one spec per tab; only the order of addTab differs between the two branches, moving
	 * the "more" tab to the front when isshare.
	 */
	private void setNavigationBar() {
		TabHost.TabSpec tab_home = tabHost.newTabSpec(tab_home_bar);
		TabHost.TabSpec tab_letter = tabHost.newTabSpec(tab_letter_bar);
		TabHost.TabSpec tab_comment = tabHost.newTabSpec(tab_comment_bar);
		TabHost.TabSpec tab_reference = tabHost.newTabSpec(tab_rim);
		TabHost.TabSpec tab_more = tabHost.newTabSpec(tab_more_bar);
		tab_home.setIndicator(tab_home_bar).setContent(new Intent(this, LearmingActivity.class));
		tab_comment.setIndicator(tab_comment_bar).setContent(new Intent(this, InformationActivity.class));
		// The question and "my" tabs launch with FLAG_ACTIVITY_CLEAR_TOP; the other three use
		// plain intents.
		tab_letter.setIndicator(tab_letter_bar).setContent(new Intent(this, QutstionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		tab_reference.setIndicator(tab_rim).setContent(new Intent(this, SchoolActivity.class));
		tab_more.setIndicator(tab_more_bar).setContent(new Intent(this, MyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (isshare) {
			tabHost.addTab(tab_more);
			tabHost.addTab(tab_letter);
			tabHost.addTab(tab_home);
			tabHost.addTab(tab_comment);
			tabHost.addTab(tab_reference);
		} else {
			tabHost.addTab(tab_letter);
			tabHost.addTab(tab_home);
			tabHost.addTab(tab_comment);
			tabHost.addTab(tab_reference);
			tabHost.addTab(tab_more);
		}

	}

	/**
	 * Routes a bar click to its tab. When isshare, the home, letter and reference items show a
	 * long toast and leave both the tab and the highlight unchanged; comment and more always
	 * switch.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_home:
			if (!isshare) {
				setBackground(v);
				tabHost.setCurrentTabByTag(tab_home_bar);
			} else {
				Toast.makeText(context, "没有权限", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.ll_comment:
			setBackground(v);
			tabHost.setCurrentTabByTag(tab_comment_bar);
			break;
		case R.id.ll_letter:
			if (!isshare) {
				setBackground(v);
				tabHost.setCurrentTabByTag(tab_letter_bar);
			} else {
				Toast.makeText(context, "没有权限", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.ll_reference:
			if (!isshare) {
				setBackground(v);
				tabHost.setCurrentTabByTag(tab_rim);
			} else {
				Toast.makeText(context, "没有权限", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.ll_more:
			setBackground(v);
			tabHost.setCurrentTabByTag(tab_more_bar);
			break;
		}
	}

	/**
	 * setBottomColor has to run before the switch, or its reset would overwrite the highlight just
	 * applied. A view id outside the five items leaves every item idle.
	 */
	public void setBackground(View v) {

		setBottomColor();
		switch (v.getId()) {
		case R.id.ll_home:
			img_home.setImageResource(R.drawable.tab_xx_fg);
			tv_home.setTextColor(getResources().getColor(R.color.text_red));
			break;
		case R.id.ll_comment:
			img_comment.setImageResource(R.drawable.tab_zx_fg);
			tv_comment.setTextColor(getResources().getColor(R.color.text_red));
			break;
		case R.id.ll_letter:
			img_letter.setImageResource(R.drawable.tab_wd_fg);
			tv_letter.setTextColor(getResources().getColor(R.color.text_red));
			break;
		case R.id.ll_reference:
			img_reference.setImageResource(R.drawable.tab_xt_fg);
			tv_reference.setTextColor(getResources().getColor(R.color.text_red));
			break;
		case R.id.ll_more:
			img_more.setImageResource(R.drawable.tab_my_fg);
			tv_more.setTextColor(getResources().getColor(R.color.text_red));
			break;
		}

	}

	/**
	 * Resets all five items to their idle icon and black text.
	 */
	private void setBottomColor() {
		img_home.setImageResource(R.drawable.tab_xx_bg);
		img_comment.setImageResource(R.drawable.tab_zx_bg);
		img_letter.setImageResource(R.drawable.tab_wd_bg);
		img_reference.setImageResource(R.drawable.tab_xt_bg);
		img_more.setImageResource(R.drawable.tab_my_bg);

		tv_home.setTextColor(getResources().getColor(R.color.text_black));
		tv_comment.setTextColor(getResources().getColor(R.color.text_black));
		tv_letter.setTextColor(getResources().getColor(R.color.text_black));
		tv_reference.setTextColor(getResources().getColor(R.color.text_black));
		tv_more.setTextColor(getResources().getColor(R.color.text_black));

	}

	/**
	 * Time of the last back press that showed the exit toast; zero means none yet.
	 */
	private long firstTime = 0;

	/**
	 * Consumes only the back key's ACTION_DOWN; every other event goes to the default handling.
	 * With firstTime at 0, the first press always shows the toast. A press 1500 ms later falls
	 * into the else branch and finishes the activity; a press 2500 ms later just shows the toast
	 * again and restarts the window.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {
				Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
			} else {
				// The end request is started only when a network is present, and finish runs right
				// away without waiting for its result.
				if (NetworkUtil.isNetwork(context)) {
					new userEnd().execute();
				}
				((Activity) context).finish();
			}
			return true;
		}

		return super.dispatchKeyEvent(event);

	}

	/**
	 * Runs HttpPostDate.userEnd off the UI thread; onPostExecute ignores the returned string.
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

	/**
	 * Runs on every return to this screen, so an empty stored user key closes the tab host even
	 * after it was first shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		JPushInterface.onResume(this);
		User user = MyPreferences.getUser(context);
		if (user.getUser_key().equals("")) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		JPushInterface.onPause(this);
	}
}
