/*
 * Pages through meeting files as PhotoViews created on demand. instantiateItem builds a view, tags
 * it with the file URL, adds it to the pager and starts a BigListImageHttpTask on it. destroyItem
 * removes the view when the pager drops the page. The view itself is the page key, so
 * isViewFromObject is an identity check.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elrivia.pregnant.doctor.asynctask.BigListImageHttpTask;
import com.elrivia.pregnant.doctor.model.MeetingFile;
import com.elrivia.pregnant.doctor.view.PhotoView;

import java.util.ArrayList;

/**
 * One zoomable PhotoView page per meeting file, loaded from its meeting_file URL.
 */
public class PicPagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<MeetingFile> meetingFiles;

	public PicPagerAdapter(Context context, ArrayList<MeetingFile> meetingFiles) {
		this.context = context;
		this.meetingFiles = meetingFiles;
	}

	@Override
	public int getCount() {
		// A null list gives a pager with no pages.
		return meetingFiles == null ? 0 : meetingFiles.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(context);
		// The image task reads the URL from the view's tag.
		photoView.setTag(meetingFiles.get(position).getMeeting_file());
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// A new task runs each time a page is created, including when a dropped page is created
		// again.
		new BigListImageHttpTask(context).execute(photoView);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the PhotoView returned by instantiateItem.
		container.removeView((View) object);
	}
}
