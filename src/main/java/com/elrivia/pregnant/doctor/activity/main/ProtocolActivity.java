/*
 * Shows the user agreement page: the title text is set and a WebView loads a fixed web address,
 * with goBack closing the screen.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;

public class ProtocolActivity extends BaseActivity {
	private WebView content;

	@Override
	protected void setContentView() {
		context = this;
		setContentView(R.layout.web_layout);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("用户使用协议");

		content = (WebView) this.findViewById(R.id.content);
	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void initdata() {
		content.loadUrl("http://www.maker-site.example/service_u.php");

	}

	/**
	 * Takes a View parameter so a layout onClick attribute can call it.
	 */
	public void goBack(View v) {
		finish();
	}

}
