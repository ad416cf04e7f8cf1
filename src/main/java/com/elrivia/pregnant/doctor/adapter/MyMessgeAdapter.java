/*
 * Lists reminders, each with a date and up to three optional parts: base64 text, a recorded audio
 * clip and a picture. When a row is bound and its audio file is not yet found under the record
 * directory, a background thread starts fetching it; a tap plays the local file. One MediaPlayer
 * field is shared by all rows, so a tap stops the current clip before it checks for or plays
 * another, and the host can call stopPlaying to silence it. Any exception while binding is
 * printed, and the partly filled row is returned.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.question.ImageSldingActivity;
import com.elrivia.pregnant.doctor.asynctask.ListImageHttpTask;
import com.elrivia.pregnant.doctor.model.RemindModel;
import com.elrivia.pregnant.doctor.utils.FileUtils;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.StringUtil;
import com.elrivia.pregnant.doctor.view.FontTextView;

import java.io.IOException;
import java.util.ArrayList;

public class MyMessgeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RemindModel> remindModels;
	private MediaPlayer mPlayer;

	public MyMessgeAdapter(Context context, ArrayList<RemindModel> remindModels) {
		this.context = context;
		this.remindModels = remindModels;
	}

	@Override
	public int getCount() {
		return remindModels.size();
	}

	@Override
	public Object getItem(int position) {
		return remindModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and hides the picture and voice parts until the data shows
		// they are present.
		ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.mymessge_itme,
				null);
		viewHolder.time_tv_01 = (FontTextView) view.findViewById(R.id.time_tv_01);
		viewHolder.content_01 = (FontTextView) view.findViewById(R.id.content_01);
		viewHolder.pic_tv_01 = (ImageView) view.findViewById(R.id.pic_tv_01);
		viewHolder.pic_tv_01.setVisibility(View.GONE);
		viewHolder.question_voice_01 = (RelativeLayout) view.findViewById(R.id.question_voice_01);
		viewHolder.question_voice_01.setVisibility(View.GONE);
		viewHolder.tv_second = (FontTextView) view.findViewById(R.id.tv_second);
		view.setTag(viewHolder);
		try {
				viewHolder.time_tv_01.setText(remindModels.get(position).getRemind_date());
				if (remindModels.get(position).getRemind_txt().equals("")) {
					viewHolder.content_01.setVisibility(View.GONE);
				} else {
					viewHolder.content_01.setVisibility(View.VISIBLE);
					viewHolder.content_01.setText(StringUtil.base64decode(remindModels.get(position).getRemind_txt()));
				}
				if (remindModels.get(position).getRemind_aac().equals("")) {
					viewHolder.question_voice_01.setVisibility(View.GONE);
				} else {
					viewHolder.question_voice_01.setVisibility(View.VISIBLE);
					// Shows the clip length followed by two apostrophes, e.g. 12 becomes 12''.
					viewHolder.tv_second.setText(remindModels.get(position).getRemind_aac_length()+"''");
					final String audioUrl = remindModels.get(position).getRemind_aac();
					// The local file name is the URL's last path segment minus its last four
					// characters, e.g. .../abc.aac gives abc.aac and the path record-dir/abc. A
					// segment shorter than four characters makes substring throw.
					String[] parts = audioUrl.split("/");
					final String fileName = parts[parts.length - 1];
					// 本地没有录音文件时先在后台下载
					if (!FileUtils.getFilePath(IOUtils.getExternalDirForRecord()+"/"+fileName.substring(0, fileName.length() - 4))) {
						new Thread(new Runnable() {
							public void run() {
								ImageUtils.savaPicToSd(audioUrl);
							}
						}).start();
					}
					viewHolder.question_voice_01.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Stopping first releases any clip already playing, so taps never
							// leave two players running.
							stopPlaying();
							// The check is repeated at tap time because the background download
							// may have finished since the row was bound. If it has not, the user
							// is told to wait and the download is started again.
							if (!FileUtils.getFilePath(IOUtils.getExternalDirForRecord()+"/"+fileName.substring(0, fileName.length() - 4))) {
								Toast.makeText(context, "音频文件正在下载中，请稍后再试", Toast.LENGTH_LONG).show();
								new Thread(new Runnable() {
									public void run() {
										ImageUtils.savaPicToSd(audioUrl);
									}
								}).start();
							} else {
								startPlaying(IOUtils.getExternalDirForRecord()+"/"+fileName.substring(0, fileName.length() - 4));
							}
						}
					});
				}
				if (remindModels.get(position).getRemind_pic().equals("")) {
					viewHolder.pic_tv_01.setVisibility(View.GONE);
				} else {
					viewHolder.pic_tv_01.setVisibility(View.VISIBLE);
					// The picture URL goes into the ImageView's tag before ListImageHttpTask gets
					// the view. A tap opens ImageSldingActivity with the same URL.
					viewHolder.pic_tv_01
							.setTag(remindModels.get(position).getRemind_pic());
					ListImageHttpTask picListHttpTask = new ListImageHttpTask(
							context);
					picListHttpTask.execute(viewHolder.pic_tv_01);
					viewHolder.pic_tv_01.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,ImageSldingActivity.class);
							intent.putExtra("imageurl", remindModels.get(position).getRemind_pic());
							context.startActivity(intent);
						}
					});
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private void startPlaying(String mFileName) {
		try {
			// prepare is synchronous, so the local file is read on the calling thread before
			// playback starts.
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start(); 
			// When the clip ends, the player is stopped and released and the field cleared, so the
			// next tap starts from a fresh player.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlaying();
				}
			});
		} catch (IOException e) {
			// On a read or prepare failure the new player is released and dropped, leaving the
			// field null so a later stopPlaying does nothing.
			mPlayer.release();
			mPlayer = null;
		}
	}
	
	/**
	 * Does nothing when no player exists. Otherwise it stops and releases the player and clears
	 * the field.
	 */
	public void stopPlaying() {
        if(mPlayer != null){
        	mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

	public static class ViewHolder {
		FontTextView time_tv_01;
		FontTextView content_01;
		ImageView pic_tv_01;
		RelativeLayout question_voice_01;
		FontTextView tv_second;
		ImageView pic_tv_02;
		ImageView question_voice_02;
	}
}
