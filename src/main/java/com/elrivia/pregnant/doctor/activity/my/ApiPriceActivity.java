/*
 * Shows the income notice page, titled "收入须知", in a WebView that has JavaScript turned on.
 * initView configures the view, and initdata then loads a fixed address into it, so the view must
 * be set up before data is loaded.
 */
package com.elrivia.pregnant.doctor.activity.my;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;

public class ApiPriceActivity extends BaseActivity {

	private WebView content;
	private String news_wap;

	@Override
	protected void setContentView() {
		setContentView(R.layout.informationdetails);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("收入须知");	
		content = (WebView) findViewById(R.id.content);
		content.getSettings().setJavaScriptEnabled(true);
		content.requestFocus();
		// Returning true after loadUrl keeps every followed link inside this same WebView rather
		// than handing it to another app. Focus is asked for again after each navigation.
		content.setWebViewClient(new WebViewClient() {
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
		news_wap = "http://www.app-host.example/api_price.php";
		content.loadUrl(news_wap);
	}

	@Override
	protected void setOnClickListener() {
		
	}	
	/**
	 * Takes a View so it can act as a click handler, and closes the screen.
	 */
	public void goBack(View view) {
		finish();
	}

	
}
