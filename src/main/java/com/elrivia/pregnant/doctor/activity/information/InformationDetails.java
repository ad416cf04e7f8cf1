/*
 * Shows one article: the URL from the "news_wap" extra loads into a JavaScript-enabled WebView.
 * Links followed inside the page open in the same WebView.
 */
package com.elrivia.pregnant.doctor.activity.information;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;

/**
 * 文章内容
 */
public class InformationDetails  extends Activity {

	private TextView tv_title_name ;
	private String news_wap;
	private WebView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informationdetails);
		initView();
		initdata();
	}

	private void initView(){
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("资讯详情");
		content = (WebView) findViewById(R.id.content);
		content.getSettings().setJavaScriptEnabled(true);
		content.requestFocus();
		content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView,
				// and focus is restored after each link.
				view.loadUrl(url);
				content.requestFocus();
				return true;
			}
		});
	}
	public void initdata(){
		news_wap = getIntent().getStringExtra("news_wap");
		content.loadUrl(news_wap);
	}
	//返回
	public void goBack(View v){
		finish();
	}
}
