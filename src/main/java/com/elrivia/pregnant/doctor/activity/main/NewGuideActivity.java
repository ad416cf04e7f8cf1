/*
 * Shows one of four guide images chosen by the "guide" intent extra and, on any tap, records that
 * guide as seen in preferences and closes. The same type field picks both the image and the
 * preference key.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.db.MyPreferences;

public class NewGuideActivity extends BaseActivity {

	ImageView imageViewBill;
	LinearLayout lin1;

    int type = 0;

	@Override
	protected void setContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide1);
	}

	@Override
	protected void initView() {
		imageViewBill = (ImageView) findViewById(R.id.imageViewBill);
		
	}

	@Override
	protected void initdata() {
		// The type defaults to 0 when the extra is missing; any value outside 1 to 4 keeps the
		// layout's own image.
		type = getIntent().getIntExtra("guide", 0);
		
		switch(type){
		case 1: 
			imageViewBill.setImageResource(R.drawable.newguide1);
			break;
		case 2:
			imageViewBill.setImageResource(R.drawable.newguide2);
			break;
		case 3:
			imageViewBill.setImageResource(R.drawable.newguide3);
			break;
		case 4:
			imageViewBill.setImageResource(R.drawable.newguide4);
			break;			
		}
		
	}

	@Override
	protected void setOnClickListener() {
		imageViewBill.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SetNewGuide();
			}
		});
		
		// Taps on the image and on both surrounding layouts all dismiss the guide the same way.
		findViewById(R.id.linearLayout1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SetNewGuide();
			}
		});
		
		findViewById(R.id.lin1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SetNewGuide();
			}
		});
		
		
	}
	
	private void SetNewGuide()
	{
		// Type 1 stores "newguide1" as true, and so on up to 4. Any other type stores nothing but
		// still closes the screen.
		switch(type){
		case 1: 
			MyPreferences.setNewerGuide(context, "newguide1",true);
			break;
		case 2:
			MyPreferences.setNewerGuide(context, "newguide2",true);
			break;
		case 3:
			MyPreferences.setNewerGuide(context, "newguide3",true);
			break;
		case 4:
			MyPreferences.setNewerGuide(context, "newguide4",true);
			break;			
		}
		finish();
	}

}
