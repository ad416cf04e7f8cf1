/*
 * Full-screen picture viewer for a list of MeetingFile objects passed in the launching intent.
 * onCreate binds the views, reads the extras and registers listeners. init finds the file whose
 * getMeeting_file() equals the "id" extra and posts a message; the handler then builds the
 * PicPagerAdapter, opens that page and writes the "n/total" counter. Page changes keep the counter
 * in sync. A static helper saves a bitmap into the MediaStore image table and fills in its file
 * path.
 */
package com.elrivia.pregnant.doctor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.PicPagerAdapter;
import com.elrivia.pregnant.doctor.model.MeetingFile;

import java.util.ArrayList;

/**
 * 查看图片
 */
@SuppressLint("HandlerLeak")
public class PhotoViewPagerActivity extends Activity{
	private ViewPager awesomePager;						//展示图片
	private PicPagerAdapter picPagerAdapter;			//适配器
	private ArrayList<MeetingFile> meetingFiles;		//图片列表
	private LinearLayout newcases_back_img;				//返回
	/**
	 * 0-based index of the displayed picture; the counter shows item+1.
	 */
	private int item = 1;								//当前显示第几张
	private TextView img_count;							//总图片数量
	private String id;									//当前显示的图片的id
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.photoviewpage);
		context = PhotoViewPagerActivity.this;
		initView();
		init();
		setListener();
	}
	private void initView() {
		awesomePager = (ViewPager) findViewById(R.id.awesomepager);
		newcases_back_img = (LinearLayout) findViewById(R.id.newcases_back_img);
		img_count = (TextView) findViewById(R.id.img_count);
	}

	public void init() {
		Bundle bundle = getIntent().getExtras();
		meetingFiles = (ArrayList<MeetingFile>) bundle.get("meetingFiles");
		id = bundle.getString("id");
		for (int i = 0; i < meetingFiles.size(); i++) {
			// Every match overwrites item and posts another message. The handler reads item only
			// when it runs after onCreate, so all posted messages show the last match. With no
			// match nothing is posted and the pager never gets an adapter.
			if (id.equals(meetingFiles.get(i).getMeeting_file())) {
				item = i;
				Message msg = new Message();
				handler.sendMessage(msg);
			}
		}
	}
	private void setListener() {
		newcases_back_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhotoViewPagerActivity.this.finish();
			}
		});
		awesomePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				item = arg0;
				// Example: selecting page index 2 of 5 files shows "3/5".
				changeImageCount(item + 1);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
	}
	
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			// The message is handled after onCreate returns, so setListener has already registered
			// the page listener.
			changeImageCount(item + 1);
			picPagerAdapter = new PicPagerAdapter(context, meetingFiles);
			awesomePager.setAdapter(picPagerAdapter);
			awesomePager.setCurrentItem(item);
			picPagerAdapter.notifyDataSetChanged();
		}

	};
	
	private void changeImageCount(int pos){
		// Negative positions are shown as 1.
		if (pos < 0) {
			pos = 1;
		}
		img_count.setText(pos + "/" + meetingFiles.size());
	}
	/**
	 * Saves the bitmap through insertImage, resolves its file path, then updates that row with the
	 * path, JPEG type (insertImage writes a JPEG), orientation 0 and the current time. Returns false
	 * if insertImage gives null or the path cannot be found.
	 */
	public static boolean addBitmapToAlbum(Context ctx, Bitmap bm) {
		final String path = MediaStore.Images.Media.insertImage(
				ctx.getContentResolver(), bm, "", "");
		if (path == null) {
			return false;
		}
		// insertImage returns a content URI string; the DATA column of that row gives the file
		// path.
		String realpath = getFilePathByContentResolver(ctx, Uri.parse(path));
		if (realpath == null) {
			return false;
		}
		final ContentResolver cr = ctx.getContentResolver();
		final ContentValues values = new ContentValues(4);
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
				System.currentTimeMillis());
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		values.put(MediaStore.Images.ImageColumns.DATA, realpath);
		// The updated row count is not checked, so true is returned once both lookups succeed.
		cr.update(Uri.parse(path), values, null, null);
		return true;
	}

	private static String getFilePathByContentResolver(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}

		Cursor c = context.getContentResolver().query(uri, null, null, null,
				null);
		String filePath = null;
		// A null cursor raises IllegalArgumentException, which addBitmapToAlbum does not catch.
		if (null == c) {
			throw new IllegalArgumentException("Query on " + uri
					+ " returns null result.");
		}
		try {
			// Only a single-row result gives a path; zero or several rows return null.
			// getColumnIndexOrThrow throws if the DATA column is absent, and the finally block
			// still closes the cursor.
			if ((c.getCount() != 1) || !c.moveToFirst()) {
			} else {
				filePath = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			c.close();
		}
		return filePath;
	}
}
