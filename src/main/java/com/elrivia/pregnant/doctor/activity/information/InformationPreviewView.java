/*
 * Builds a row of square category tiles from News titles and adds it to the fragment's
 * ll_groupmanage_index. showView passes to getAttachmentView, which turns the screen width into a
 * tile size and a 5-dip margin. setView then adds one tile per title, in list order, using
 * buildSingleMediaView.
 */
package com.elrivia.pregnant.doctor.activity.information;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.News;
import com.elrivia.pregnant.doctor.utils.UITools;

import java.util.ArrayList;

public class InformationPreviewView {

	private InformationActivity informationActivity;
	private Context context;

	public InformationPreviewView(InformationActivity ba,Context cxt){
		informationActivity = ba;
		context = cxt;
	}

	private void getAttachmentView(int screenwidth, int usersize, ArrayList<News> newtitles) {
		int colnumber = newtitles.size();

		int mediamargins = 5; // dip
		int marginssize = UITools.convertDiptoPix2(context, mediamargins);
		// A screenwidth below 700 gives 90 dip tiles, and any other width gives 100 dip; the next
		// line converts this to pixels.
		int mediasize = screenwidth < 700 ? 90 : 100;
		int media_img_width = UITools.convertDiptoPix2(context, mediasize);

		setView(marginssize, media_img_width, colnumber,newtitles);
	}
	/**
	 * Adds one tile per title, in list order, to a horizontally centred row, and adds the row to
	 * the fragment's ll_groupmanage_index.
	 */
	private void setView(int marginssize, int media_img_width,
						 int colnumbe, ArrayList<News> newtitles) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		for (int j = 0; j < newtitles.size(); j++) {
			linearLayout.addView(buildSingleMediaView(media_img_width,marginssize,j,newtitles));
		}
		informationActivity.ll_groupmanage_index.addView(linearLayout);
	}
	private View buildSingleMediaView(int media_img_width,
									  int marginssize, int index, ArrayList<News> newtitles) {
		View view = null;
		// Width and height are both media_img_width, so each tile is square, with the same margin
		// on all four sides.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				media_img_width, media_img_width);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.setMargins(marginssize, marginssize, marginssize, marginssize);
		try {
			view = View.inflate(context, R.layout.groupmanage_ieme, null);
			view.setLayoutParams(lp);
			final TextView tv_groupmanage_username = (TextView) view
					.findViewById(R.id.tv_groupmanage_username);
			String title = newtitles.get(index).getNews_title();
			tv_groupmanage_username.setText(title);
			tv_groupmanage_username.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		} catch (Exception e) {
			System.out.println(e);
		}

		return view;
	}
	public void showView(int screenwidth, int usernumber, ArrayList<News> newtitles){
		getAttachmentView(screenwidth,usernumber,newtitles);
	}
}
