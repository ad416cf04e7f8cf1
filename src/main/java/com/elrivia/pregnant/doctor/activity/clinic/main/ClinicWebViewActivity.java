/*
 * Shows a web page under a title, both taken from the launching intent's "url" and "title" extras.
 * initdata loads into the WebView that initView configures, so initView must run first. Links
 * opened inside the page load in the same view. Both the back key and goBack step back through the
 * view's history before leaving the screen.
 */
package com.elrivia.pregnant.doctor.activity.clinic.main;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.umeng.analytics.MobclickAgent;

public class ClinicWebViewActivity extends BaseActivity {
	private String url = "";
	private String title = "";
	private TextView tv_title_name;
	private WebView content;

	@Override
	protected void setContentView() {
		setContentView(R.layout.clinicweb_layout);
	}

	@Override
	protected void initView() {
		content = (WebView) findViewById(R.id.content);
		content.getSettings().setJavaScriptEnabled(true);
		content.requestFocus();
		// Loading the link here and returning true keeps navigation inside this WebView rather
		// than passing the link to another app.
		content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urls) {
				view.loadUrl(urls);
				content.requestFocus();
				return true;
			}
		});
	}

	@Override
	protected void initdata() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText(title);
		content.loadUrl(url);
	}

	@Override
	protected void setOnClickListener() {

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through page history while there is some; otherwise the default handling
		// runs, which normally closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && content.canGoBack()) {
			content.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes a View so it can serve as a click handler; unlike onKeyDown it finishes the activity
	 * itself once there is no page history left.
	 */
	public void goBack(View view) {
		if (content.canGoBack()) {
			content.goBack();
		} else {
			this.finish();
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
