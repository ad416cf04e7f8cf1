// Plain stand-in for MuPDF's document viewer activity (not the real viewer, which is not
// available here), written for this project's callers. It renders no PDF: it only shows which
// document it was given (the path of the intent's data Uri).
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MuPDFActivity extends Activity {
	private TextView docNameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		docNameText = new TextView(this);
		docNameText.setGravity(Gravity.CENTER);
		docNameText.setPadding(20, 20, 20, 20);
		Uri uri = getIntent() != null ? getIntent().getData() : null;
		String path = uri != null ? uri.getPath() : null;
		docNameText.setText(path != null ? path : "");
		setContentView(docNameText);
	}
}
