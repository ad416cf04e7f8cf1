/*
 * Binds SchoolComment records to comment rows showing a floor number, a nickname, the comment
 * text, an optional photo and an optional reply. Images come from Universal Image Loader, using
 * two option sets built once in the constructor. Comment and reply text reach
 * MyTextViewEx.insertGif through the My_img AsyncTask, so the text is applied on the UI thread
 * after a background pass. Tapping a photo opens ImageSldingActivity with its URL.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.question.ImageSldingActivity;
import com.elrivia.pregnant.doctor.face.MyTextViewEx;
import com.elrivia.pregnant.doctor.model.SchoolComment;
import com.elrivia.pregnant.doctor.view.FontTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class SchoolDetailsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SchoolComment> schoolComments;
	/**
	 * Display options for the commenter's rounded avatar.
	 */
	private DisplayImageOptions optionsUser;
	/**
	 * Display options for the comment's attached photo.
	 */
	private DisplayImageOptions options; 

	public SchoolDetailsAdapter(Context context,
			ArrayList<SchoolComment> schoolComments) {
		this.context = context;
		this.schoolComments = schoolComments;
		// Avatar options: the userphoto drawable while loading, my_user_photo on failure or an
		// empty URI, memory and disk caching, exact scaling, and a corner radius of 150 px.
		optionsUser = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.userphoto)
				.showImageOnFail(R.drawable.my_user_photo)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.my_user_photo)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(150))
				// 带圆角的图片
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// Photo options: sc_loding on failure or an empty URI, memory and disk caching, and a
		// fade-in of 0 ms, so images appear at once.
		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.sc_loding)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.sc_loding).cacheInMemory(true)
		.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(0)).imageScaleType(ImageScaleType.EXACTLY)
		.build();

	}

	@Override
	public int getCount() {
		return schoolComments.size();
	}

	@Override
	public Object getItem(int position) {
		return schoolComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// Each call inflates a new row; convertView is not reused.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.schooldetails_itme, null);
		viewHolder.size = (FontTextView) convertView.findViewById(R.id.size);
		viewHolder.nike_name = (FontTextView) convertView
				.findViewById(R.id.nike_name);
		viewHolder.tv_name_h = (FontTextView) convertView
				.findViewById(R.id.tv_name_h);
		 viewHolder.classroom_comment_txt = (MyTextViewEx)
		 convertView
		 .findViewById(R.id.classroom_comment_txt);
		viewHolder.user_photo = (ImageView) convertView
				.findViewById(R.id.user_photo);
		viewHolder.classroom_comment_h_txt = (MyTextViewEx) convertView
				.findViewById(R.id.classroom_comment_h_txt);
		viewHolder.classroom_comment_photo1 = (ImageView) convertView
				.findViewById(R.id.classroom_comment_photo1);
		viewHolder.layout_comment = (LinearLayout) convertView
				.findViewById(R.id.layout_comment);
		convertView.setTag(viewHolder);

		try {
			// The floor number is shown followed by a suffix character.
			viewHolder.size.setText(schoolComments.get(position).getClassroom_comment_height()
					+ "楼");
			viewHolder.nike_name.setText(schoolComments.get(position)
					.getNike_name());
			// The text goes through My_img, so insertGif is called from onPostExecute on the UI
			// thread after this row has been returned.
			new My_img(viewHolder.classroom_comment_txt)
					.execute(schoolComments.get(position)
							.getClassroom_comment_txt());
			// An empty avatar URL skips loading, and the layout's default image stays.
			if (!schoolComments.get(position).getUser_photo().equals("")) {

				ImageLoader.getInstance().displayImage(
						schoolComments.get(position).getUser_photo(),
						viewHolder.user_photo, optionsUser);

			}

			// An empty photo URL hides the view; otherwise the photo is shown, loaded and made
			// tappable.
			if (schoolComments.get(position).getClassroom_comment_photo1().equals("")) {
				viewHolder.classroom_comment_photo1.setVisibility(View.GONE);
			} else {
				viewHolder.classroom_comment_photo1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						schoolComments.get(position).getClassroom_comment_photo1(),
						viewHolder.classroom_comment_photo1, options);
				viewHolder.classroom_comment_photo1
						.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(context,
										ImageSldingActivity.class);
								// The URL is read from the list at the captured position when
								// clicked.
								intent.putExtra("imageurl", schoolComments.get(
										position).getClassroom_comment_photo1());
								context.startActivity(intent);
							}
						});
			}
			// The reply name label is always set; whether a reply is shown depends only on the
			// reply text below.
			viewHolder.tv_name_h.setText("回复:"
					+ schoolComments.get(position).getNike_h_name());
			if (schoolComments.get(position).getClassroom_comment_h_txt()
					.equals("")) {
				viewHolder.layout_comment.setVisibility(View.GONE);
			} else {
				viewHolder.layout_comment.setVisibility(View.VISIBLE);
				new My_img(viewHolder.classroom_comment_h_txt)
						.execute(schoolComments.get(position)
								.getClassroom_comment_h_txt());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public static class ViewHolder {
		public FontTextView size;
		public FontTextView nike_name;
		public FontTextView tv_name_h;
		public MyTextViewEx classroom_comment_txt;
		public ImageView user_photo;
		public MyTextViewEx classroom_comment_h_txt;
		public ImageView classroom_comment_photo1;
		public LinearLayout layout_comment;
	}

	/**
	 * An AsyncTask whose background step returns its first argument unchanged; onPostExecute then
	 * passes it to insertGif on the target view.
	 */
	public class My_img extends AsyncTask<String, String, String> {
		MyTextViewEx tvContent;

		/**
		 * Leaves tvContent null; this adapter uses only the one-argument constructor.
		 */
		public My_img() {

		}

		public My_img(MyTextViewEx tvContent) {
			this.tvContent = tvContent;
		}

		@Override
		protected String doInBackground(String... params) {
			// Only params[0] is used; execute is always called with one string here.
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so the view can be changed here.
			tvContent.insertGif(result);
			super.onPostExecute(result);
		}

	}
}
