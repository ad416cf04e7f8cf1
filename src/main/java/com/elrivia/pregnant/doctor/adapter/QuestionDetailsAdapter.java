/*
 * Binds a list of Question records to chat-style rows, one row per record. getView inflates a row,
 * hides both bubble layouts, then shows the first when user_type is "1" and the second otherwise,
 * filling it with text decoded by StringUtil.base64decode, a voice clip bubble and a picture from
 * the record. Voice clips are fetched to a local record directory off the UI thread and played
 * from there through the single MediaPlayer field that startPlaying and stopPlaying share.
 * Pictures and the photo are loaded by async tasks that receive the ImageView.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.question.ImageSldingActivity;
import com.elrivia.pregnant.doctor.asynctask.DoctorPotoImageHttpTask;
import com.elrivia.pregnant.doctor.asynctask.ListImageHttpTask;
import com.elrivia.pregnant.doctor.model.Question;
import com.elrivia.pregnant.doctor.utils.FileUtils;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.StringUtil;
import com.elrivia.pregnant.doctor.utils.ToolUtils;
import com.elrivia.pregnant.doctor.view.FontTextView;

import java.io.IOException;
import java.util.ArrayList;

public class QuestionDetailsAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, to build toasts and intents, and to start the image viewer activity.
	 */
	private Context context;
	/**
	 * The constructor replaces this with the caller's list itself, not a copy, so count and items
	 * follow that list.
	 */
	private ArrayList<Question> questions = new ArrayList<Question>();
	/**
	 * The one player shared by all rows; it is null whenever nothing is playing, which stopPlaying
	 * relies on.
	 */
	private MediaPlayer mPlayer;

	public QuestionDetailsAdapter(Context context,
			ArrayList<Question> questions) {
		this.context = context;
		this.questions = questions;

	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and builds a fresh holder instead of reusing convertView,
		// so every row starts from the defaults set here before the record is applied.
		ViewHolder viewHolder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.question_details_itme, null);
		viewHolder.relativelayout_001 = (RelativeLayout) convertView
				.findViewById(R.id.relativelayout_001);
		// Both bubble layouts start hidden; the branch below shows one of them.
		viewHolder.relativelayout_001.setVisibility(View.GONE);
		viewHolder.relativelayout_002 = (RelativeLayout) convertView
				.findViewById(R.id.relativelayout_002);
		viewHolder.relativelayout_002.setVisibility(View.GONE);
		viewHolder.duihua_1 = (LinearLayout) convertView
				.findViewById(R.id.duihua_1);
		viewHolder.duihua_2 = (LinearLayout) convertView
				.findViewById(R.id.duihua_2);

		viewHolder.time_tv_01 = (FontTextView) convertView
				.findViewById(R.id.time_tv_01);
		viewHolder.content_01 = (FontTextView) convertView
				.findViewById(R.id.content_01);
		viewHolder.pic_tv_01 = (ImageView) convertView
				.findViewById(R.id.pic_tv_01);
		// Picture and voice icons start hidden and are shown only for records that carry a picture
		// or a clip.
		viewHolder.pic_tv_01.setVisibility(View.GONE);
		viewHolder.question_voice_01 = (ImageView) convertView
				.findViewById(R.id.question_voice_01);
		viewHolder.question_voice_01.setVisibility(View.GONE);

		viewHolder.time_tv_02 = (FontTextView) convertView
				.findViewById(R.id.time_tv_02);
		viewHolder.content_02 = (FontTextView) convertView
				.findViewById(R.id.content_02);
		viewHolder.pic_tv_02 = (ImageView) convertView
				.findViewById(R.id.pic_tv_02);
		viewHolder.pic_tv_02.setVisibility(View.GONE);
		viewHolder.question_voice_02 = (ImageView) convertView
				.findViewById(R.id.question_voice_02);
		viewHolder.question_voice_02.setVisibility(View.GONE);
		viewHolder.doctor_photo_02 = (ImageView) convertView
				.findViewById(R.id.user_pic_02);

		viewHolder.user_img = (ImageView) convertView
				.findViewById(R.id.user_img);

		viewHolder.tv_user_name = (FontTextView) convertView
				.findViewById(R.id.tv_user_name);
		viewHolder.tv_doctor_name = (FontTextView) convertView
				.findViewById(R.id.tv_doctor_name);
		viewHolder.tv_second = (FontTextView) convertView
				.findViewById(R.id.tv_second);
		viewHolder.tv_second_doct = (FontTextView) convertView
				.findViewById(R.id.tv_second_doct);
		convertView.setTag(viewHolder);
		// Everything that reads the record sits in one try, so a failure such as a null field or a
		// non-numeric clip length leaves the row partly filled, but the row is still returned.
		try {
			// A user_type of "1" fills the first bubble set (time, nickname, role icon); any other
			// value fills the second set, including the record's photo.
			if (questions.get(position).getUser_type().equals("1")) {
				viewHolder.relativelayout_001.setVisibility(View.VISIBLE);
				viewHolder.relativelayout_002.setVisibility(View.GONE);
				viewHolder.time_tv_01.setText(questions.get(position)
						.getQuestion_date());

				viewHolder.tv_user_name.setText(questions.get(position)
						.getNike_name());
				// An empty text hides the text view; otherwise the stored text is decoded with
				// StringUtil.base64decode before display.
				if (questions.get(position).getQuestion_txt().equals("")) {
					viewHolder.content_01.setVisibility(View.GONE);

				} else {
					viewHolder.content_01.setVisibility(View.VISIBLE);
					viewHolder.content_01.setText(StringUtil
							.base64decode(questions.get(position)
									.getQuestion_txt()));
				}
				if (questions.get(position).getQuestion_aac().equals("")) {
					viewHolder.question_voice_01.setVisibility(View.GONE);
					viewHolder.tv_second.setVisibility(View.GONE);
				} else {
					viewHolder.question_voice_01.setVisibility(View.VISIBLE);

					viewHolder.tv_second.setVisibility(View.VISIBLE);
					// The clip length arrives as a string; it is parsed for the width and also
					// shown as-is with two apostrophes, so "12" displays as 12''.
					float seconds = Float.parseFloat(questions.get(position)
							.getQuestion_aac_lenght());
					viewHolder.tv_second.setText(questions.get(position)
							.getQuestion_aac_lenght()
							+ "''");
					// Example: 10 s gives 10*3+20 = 50 dip; 45 s is capped to 30, giving 110.
					LayoutParams params = (LayoutParams) viewHolder.duihua_1
							.getLayoutParams();
					// Bubble width grows with the clip length, capped at 30 seconds
					params.width = ToolUtils.dip2px(
							context, (seconds > 30 ? 30 : seconds) * 3 + 20);
					viewHolder.duihua_1.setLayoutParams(params);
					final String audioUrl = questions.get(position)
							.getQuestion_aac();
					// The local name is the last URL segment minus its last four characters:
					// ".../rec/abc.aac" gives "abc.aac", then "abc", checked as record dir +
					// "/abc".
					String[] parts = audioUrl.split("/");
					final String fileName = parts[parts.length - 1];
					// When no local file exists yet, the download starts at bind time on a plain
					// background thread, keeping it off the UI thread.
					if (!FileUtils.getFilePath(IOUtils.getExternalDirForRecord()
							+ "/" + fileName.substring(0, fileName.length() - 4))) {
						new Thread(new Runnable() {
							public void run() {
								ImageUtils.savaPicToSd(audioUrl);
							}
						}).start();
					}

					viewHolder.duihua_1
							.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									// Stopping first ends any clip playing from another row, since
									// all rows share mPlayer.
									stopPlaying();
									// The file is checked again at tap time; if it is still absent
									// the user gets a long toast and another download thread
									// starts, otherwise the local file plays.
									if (!FileUtils
											.getFilePath(IOUtils
													.getExternalDirForRecord()
													+ "/"
													+ fileName.substring(0,
															fileName.length() - 4))) {
										Toast.makeText(context, "音频文件正在下载中，请稍后再试",
												Toast.LENGTH_LONG).show();
										new Thread(new Runnable() {
											public void run() {
												ImageUtils.savaPicToSd(audioUrl);
											}
										}).start();
									} else {
										startPlaying(IOUtils
												.getExternalDirForRecord()
												+ "/"
												+ fileName.substring(0,
														fileName.length() - 4));
									}
								}
							});

				}
				if (questions.get(position).getQuestion_pic().equals("")) {
					viewHolder.pic_tv_01.setVisibility(View.GONE);
				} else {
					viewHolder.pic_tv_01.setVisibility(View.VISIBLE);
					// The picture URL is put in the view's tag before the task is executed with
					// the view as its only argument.
					viewHolder.pic_tv_01.setTag(questions.get(position)
							.getQuestion_pic());
					ListImageHttpTask picListHttpTask = new ListImageHttpTask(
							context);
					picListHttpTask.execute(viewHolder.pic_tv_01);
					// Tapping the picture opens ImageSldingActivity with the picture URL under the
					// "imageurl" extra, read from the list at the captured position when clicked.
					viewHolder.pic_tv_01.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageSldingActivity.class);
							intent.putExtra("imageurl", questions.get(position)
									.getQuestion_pic());
							context.startActivity(intent);
						}
					});
				}
				if (!questions.get(0).getUser_role_type().equals("")) {
					switch (Integer.parseInt(questions.get(0)
							.getUser_role_type())) {
					case 1:
						viewHolder.user_img.setBackgroundResource(R.drawable.lady);
						break;
					case 2:
						viewHolder.user_img
								.setBackgroundResource(R.drawable.pregnancy);
						break;
					case 3:
						viewHolder.user_img.setBackgroundResource(R.drawable.baby);
						break;
					case 4:
						viewHolder.user_img.setBackgroundResource(R.drawable.lady);
						break;
					}
				}
			} else {
				// The second layout gets the same text, clip and picture handling as the first
				// branch, but uses the _02 views, tv_doctor_name and tv_second_doct.
				viewHolder.relativelayout_001.setVisibility(View.GONE);
				viewHolder.relativelayout_002.setVisibility(View.VISIBLE);

				viewHolder.time_tv_02.setText(questions.get(position)
						.getQuestion_date());

				viewHolder.tv_doctor_name.setText(questions.get(position)
						.getNike_name());
				// The photo task starts only for a non-empty photo URL; an empty one keeps the
				// layout's default image.
				if (!questions.get(position).getUser_photo().equals("")) {
					viewHolder.doctor_photo_02.setTag(questions.get(position)
							.getUser_photo());
					DoctorPotoImageHttpTask imageHttpTask = new DoctorPotoImageHttpTask(
							context);
					imageHttpTask.execute(viewHolder.doctor_photo_02);
				}
				if (questions.get(position).getQuestion_txt().equals("")) {
					viewHolder.content_02.setVisibility(View.GONE);

				} else {
					viewHolder.content_02.setVisibility(View.VISIBLE);
					viewHolder.content_02.setText(StringUtil
							.base64decode(questions.get(position)
									.getQuestion_txt()));
				}
				if (questions.get(position).getQuestion_aac().equals("")) {
					viewHolder.question_voice_02.setVisibility(View.GONE);
					viewHolder.tv_second_doct.setVisibility(View.GONE);
				} else {
					viewHolder.question_voice_02.setVisibility(View.VISIBLE);
					viewHolder.tv_second_doct.setVisibility(View.VISIBLE);
					float seconds = Float.parseFloat(questions.get(position)
							.getQuestion_aac_lenght());
					viewHolder.tv_second_doct.setText(questions.get(position)
							.getQuestion_aac_lenght()
							+ "''");
					// Same width rule as the first bubble, applied to duihua_2.
					LayoutParams params = (LayoutParams) viewHolder.duihua_2
							.getLayoutParams();
					params.width = ToolUtils.dip2px(
							context, (seconds > 30 ? 30 : seconds) * 3 + 20);
					viewHolder.duihua_2.setLayoutParams(params);
					final String audioUrl = questions.get(position)
							.getQuestion_aac();
					String[] parts = audioUrl.split("/");
					final String fileName = parts[parts.length - 1];
					if (!FileUtils.getFilePath(IOUtils.getExternalDirForRecord()
							+ "/" + fileName.substring(0, fileName.length() - 4))) {
						new Thread(new Runnable() {
							public void run() {
								ImageUtils.savaPicToSd(audioUrl);
							}
						}).start();
					}

					viewHolder.duihua_2
							.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									// Same order as the first bubble: stop any playing clip,
									// recheck the local file, then either download again or play.
									stopPlaying();
									if (!FileUtils
											.getFilePath(IOUtils
													.getExternalDirForRecord()
													+ "/"
													+ fileName.substring(0,
															fileName.length() - 4))) {
										Toast.makeText(context, "音频文件正在下载中，请稍后再试",
												Toast.LENGTH_LONG).show();
										new Thread(new Runnable() {
											public void run() {
												ImageUtils.savaPicToSd(audioUrl);
											}
										}).start();
									} else {
										startPlaying(IOUtils
												.getExternalDirForRecord()
												+ "/"
												+ fileName.substring(0,
														fileName.length() - 4));
									}

								}
							});

				}
				if (questions.get(position).getQuestion_pic().equals("")) {
					viewHolder.pic_tv_02.setVisibility(View.GONE);
				} else {
					viewHolder.pic_tv_02.setVisibility(View.VISIBLE);
					viewHolder.pic_tv_02.setTag(questions.get(position)
							.getQuestion_pic());
					ListImageHttpTask picListHttpTask = new ListImageHttpTask(
							context);
					picListHttpTask.execute(viewHolder.pic_tv_02);
					viewHolder.pic_tv_02.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageSldingActivity.class);
							intent.putExtra("imageurl", questions.get(position)
									.getQuestion_pic());
							context.startActivity(intent);
						}
					});
				}

			}
		} catch (Exception e) {
			// The exception is only printed; the caller still gets the row view.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Builds a new player for each clip and prepares it synchronously on the calling thread. The
	 * completion listener releases the player when the clip ends. On an IOException the player is
	 * released, so an unreadable file plays nothing.
	 */
	private void startPlaying(String mFileName) {
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start();
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					// On completion the player is stopped and released and the field cleared, so
					// the next tap builds a new player.
					stopPlaying();

				}
			});
		} catch (IOException e) {
			mPlayer.release();
			mPlayer = null;
		}

	}

	/**
	 * Does nothing when no player is held; otherwise it stops, releases and clears the field, so
	 * repeated calls are harmless. It is public, so code outside the adapter can also end
	 * playback.
	 */
	public void stopPlaying() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;

		}
	}

	/**
	 * Holds the views looked up for one row and is stored as that row's tag.
	 */
	public static class ViewHolder {

		public RelativeLayout relativelayout_001;
		public RelativeLayout relativelayout_002;
		public LinearLayout duihua_1;
		public LinearLayout duihua_2;
		public FontTextView time_tv_01;
		public FontTextView content_01;
		public ImageView pic_tv_01;
		public ImageView question_voice_01;
		
		public FontTextView time_tv_02;
		public FontTextView content_02;
		public ImageView pic_tv_02;
		public ImageView question_voice_02;
		public ImageView doctor_photo_02;
		public ImageView user_img;
		public FontTextView tv_user_name;
		public FontTextView tv_doctor_name;
		public FontTextView tv_second;
		public FontTextView tv_second_doct;
	}
}
