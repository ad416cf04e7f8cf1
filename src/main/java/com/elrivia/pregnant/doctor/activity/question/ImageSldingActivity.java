/*
 * Shows one image full screen with no title bar. The URL arrives as the "imageurl" intent extra,
 * is stored as the PhotoView's tag, and the view is then handed to BigListImageHttpTask. Tapping
 * the back image closes the activity.
 */
package com.elrivia.pregnant.doctor.activity.question;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.BigListImageHttpTask;
import com.elrivia.pregnant.doctor.view.PhotoView;

public class ImageSldingActivity extends Activity{
	
	private Context context;
	private PhotoView photoview;
	private ImageView newcases_back_img;
	private String imageurl;
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The title feature has to be requested before setContentView, or the framework
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);  
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.viewpager);
			context = this;
			initView();
			init();
			setListener();
	}
	private void initView() {
		newcases_back_img = (ImageView) findViewById(R.id.newcases_back_img);
		photoview = (PhotoView) findViewById(R.id.photoview);
	}
	public void init(){
		imageurl = getIntent().getStringExtra("imageurl");
		// The URL is not passed to the task directly; it travels on the view as its tag, so the
		// tag is set before execute.
		photoview.setTag(imageurl);
		BigListImageHttpTask	listImageHttpTask = new BigListImageHttpTask(context);
		listImageHttpTask.execute(photoview);
	}
	private void setListener() {
		newcases_back_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
