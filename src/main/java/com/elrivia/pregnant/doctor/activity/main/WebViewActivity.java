/*
 * Shows a web page inside the app, taking its address and title from the "url" and "title" intent
 * extras. Links load in the same view, and both the Back key and the back button step through the
 * page history before the screen closes.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.umeng.analytics.MobclickAgent;

public class WebViewActivity extends BaseActivity {

	private WebView content;// webview显示区
	private TextView tv_title_name;
	private String url = "";
	private String title = "";

	@Override
	protected void setContentView() {

		setContentView(R.layout.web_layout);
	}

	@Override
	protected void initView() {
		content = (WebView) findViewById(R.id.content);
		content.getSettings().setJavaScriptEnabled(true);
		content.requestFocus();
		// Loading the clicked url in this view and returning true keeps each followed link inside
		// the app rather than passing it to another app.
		content.setWebViewClient(new android.webkit.WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				content.requestFocus();

				return true;
			}
		});
	}

	@Override
	protected void initdata() {
		// Either extra may be absent, and then its value here is null.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");

		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText(title);
		// content must already have been assigned by initView before this runs.
		content.loadUrl(url);
	}

	@Override
	protected void setOnClickListener() {



	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With history left, Back goes one page back and the event is consumed. With none, the
		// default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && content.canGoBack()) {
			content.goBack();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 返回
	public void goBack(View v) {
		if (content.canGoBack())
			content.goBack();
		else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}
}
