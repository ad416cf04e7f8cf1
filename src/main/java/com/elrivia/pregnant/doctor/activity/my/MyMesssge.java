/*
 * Shows the user's reminders fetched from the server and lets them add a new one as typed text, a
 * held-down voice recording, or a photo from the camera or gallery. Each way of adding ends in
 * remind_Add, which sends the text, the recorded seconds, the recording path and the photo path in
 * one request and reloads the list on success. remind_List fetches the list; the shared flags
 * isonRefresh and isLoadMore decide whether a progress dialog shows and whether the reply replaces
 * remindModels or is appended to it. Recording starts on a long click and is timed by
 * mTimeHandler, one message per second, until release or the 60-second limit. Camera photos, and
 * gallery images saved at 3 MB or more, are compressed by Sava before sending.
 */
package com.elrivia.pregnant.doctor.activity.my;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.MyMessgeAdapter;
import com.elrivia.pregnant.doctor.asynctask.AaynctaskUtil;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.RemindModel;
import com.elrivia.pregnant.doctor.utils.AudioUtil;
import com.elrivia.pregnant.doctor.utils.DialogUtils;
import com.elrivia.pregnant.doctor.utils.FileUtils;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.CustomProgressDialog;
import com.elrivia.pregnant.doctor.view.RefreshListView;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;

public class MyMesssge extends BaseActivity {
	/**
	 * Tapping it opens the camera-or-gallery chooser in remindReplyInfo.
	 */
	private TextView xiangji;
	private EditText editContent;
	private Button btnRecord, btnInputAndRecord;
	/**
	 * True while the record button is shown in place of the text field.
	 */
	private boolean isRecordShowing = false;
	private RefreshListView browse_list;
	private MyMessgeAdapter myMessgeAdapter;
	private ArrayList<RemindModel> remindModels = new ArrayList<RemindModel>();
	/**
	 * Whole seconds counted by mTimeHandler during a recording and sent as its length; reset to 0
	 * on each long click.
	 */
	private int mTime = 0;
	/**
	 * True for a plain load, which shows the progress dialog; set false by pull-to-refresh and
	 * load-more, and set back to true by remind_List once its reply arrives.
	 */
	private boolean isonRefresh = true;
	private CustomProgressDialog mRecorderPd;
	private MediaRecorder recorder;
	/**
	 * filename holds the latest recording's path and FilePath the latest photo's path; an empty
	 * string means nothing of that kind to attach.
	 */
	private String filename = "", FilePath = "", recordName;
	/**
	 * pic_m is the saved gallery image's size in whole megabytes, start_num the offset of the next
	 * list request, count the total the server reported.
	 */
	private int pic_m = 0, start_num = 0, count = 0;
	/**
	 * isLoadMore makes the next list reply append; isLongTouch is set by the long click, so only a
	 * release after a long press stops recording.
	 */
	private boolean isLoadMore = false, isLongTouch;
	private Context context;
	@Override
	protected void setContentView() {
		setContentView(R.layout.mymessge);
		context=this;
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("我的提醒");
		btnRecord = (Button) findViewById(R.id.btnRecord);
		editContent = (EditText) findViewById(R.id.editContent);
		xiangji = (TextView) findViewById(R.id.xiangji);
		btnInputAndRecord = (Button) findViewById(R.id.btnInputAndRecord);
		browse_list = (RefreshListView) findViewById(R.id.browse_list);
		Util.closeKeyboard(context, browse_list);
		// Load-more stays off until the first reply shows whether more items exist.
		browse_list.setCanLoadMore(false);
		mRecorderPd = CustomProgressDialog.createDialog(this);
	}

	@Override
	public void initdata() {
		if(NetworkUtil.isNetwork(context)){
			new remind_List().execute();
		}else{
			Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
		}
	}

	public void goBack(View v) {
		finish();
	}

	@Override
	protected void setOnClickListener() {
		browse_list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Util.closeKeyboard(context, v);
				return false;
			}
		});
		btnRecord.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				FilePath = "";
				isLongTouch = true;
				btnRecord.setText("松开结束");
				mTime = 0;
				// The first tick comes one second in; each tick re-posts itself until the
				// recording is stopped.
				mTimeHandler.sendEmptyMessageDelayed(200, 1000);
				if (!mRecorderPd.isShowing()) {
					mRecorderPd.setCancelable(true);
					mRecorderPd.show();
				}
				// The file name comes from the current time in milliseconds, and filename keeps
				// the full path so remind_Add can attach it.
				recordName = String.valueOf(System.currentTimeMillis()) + ".amr";
				recorder = AudioUtil.recordStart(IOUtils.getExternalDirForRecord() + "/", recordName);
				filename = IOUtils.getExternalDirForRecord() + "/" + recordName;
				return true;
			}
		});
		btnRecord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				FilePath = "";
				if (isLongTouch && event.getAction() == MotionEvent.ACTION_UP) {
					btnRecord.setText("按住向上滑动说话");
					AudioUtil.recordStop(recorder);
					mRecorderPd.dismiss();
					// Released at 1.5 s gives mTime 1, so the clip is dropped and filename is
					// cleared so it is not sent later; released at 2.5 s gives 2, so it is sent.
					if (mTime <= 1) {
						mTimeHandler.removeMessages(200);
						Toast.makeText(context, "录音时间太短", Toast.LENGTH_LONG).show();
						filename = "";
					} else {
						mTimeHandler.removeMessages(200);
						remind_Add();
					}
					isLongTouch = false;
					return true;
				} else {
					// Returning false for every other event leaves the button's own touch
					// handling, which includes detecting the long click.
					return false;
				}
			}
		});
		xiangji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both paths are cleared so an earlier recording is not sent along with the new
				// photo.
				FilePath = "";
				filename = "";
				remindReplyInfo();
			}
		});
		browse_list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The pull shows its own indicator, so the dialog is skipped and paging restarts
				// at offset 0.
				isonRefresh = false;
				isLoadMore = false;
				start_num = 0;
				new remind_List().execute();
			}
		});
		browse_list.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The next page starts after the items already held; once the list size equals the
				// server's total, load-more is turned off.
				if (remindModels.size() != count) {
					isLoadMore = true;
					isonRefresh = false;
					start_num = remindModels.size();
					new remind_List().execute();
				} else {
					browse_list.setCanLoadMore(false);
					alertToast("没有更多数据", Toast.LENGTH_SHORT);
				}
			}
		});
		btnInputAndRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap swaps between text input and voice input (the record button).
				if (isRecordShowing == true) {
					Util.closeKeyboard(context, v);
					editContent.setVisibility(View.VISIBLE);
					btnRecord.setVisibility(View.GONE);
					isRecordShowing = false;
					btnInputAndRecord.setBackgroundResource(R.drawable.yuyin_1);
				} else {
					Util.closeKeyboard(context, v);
					isRecordShowing = true;
					btnInputAndRecord.setBackgroundResource(R.drawable.jianpan_1);
					editContent.setVisibility(View.GONE);
					btnRecord.setVisibility(View.VISIBLE);
				}
			}
		});
		editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the Enter key and the Done action send; returning false keeps the editor's
				// default handling.
				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
					try {
						if (NetworkUtil.isNetwork(context)) {
							if (editContent.getText().toString().equals("")) {
								Toast.makeText(context, "请输入消息内容", Toast.LENGTH_SHORT).show();
							} else {
								remind_Add();
								Util.closeKeyboard(context, v);
							}
						} else {
							Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						System.out.println("===发布问答" + e);
					}
				}
				return false;
			}
		});
	}

	/*** 
	 * @Description 选择图片来源（相机或相册）的对话框
	 */
	public void remindReplyInfo() {
		String[] items2 = new String[] { "相机", "本地相册" };
		DialogUtils.createDialog(this, items2, "", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Case 0 starts the camera and case 1 opens the gallery; the result arrives in
				// onActivityResult.
				switch (view.getId()) {
				case 0:
					FilePath = "";
					pic_m = 0;
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						String imgpath = String.valueOf(System.currentTimeMillis()) + ".jpg";
						FilePath = IOUtils.getExternalDirForRecord().toString() + "/" + imgpath;
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full-size image straight to FilePath, which Sava
						// later compresses in place.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FilePath)));
						startActivityForResult(intent, 0);
					} else {
						Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
					}
					break;
				case 1:
					FilePath = "";
					pic_m = 0;
					ImageUtils.toGallery(context);
					break;
				}
			}
		}).show();
	}

	public void remind_Add() {
		showProgressDialog();
		// Text, duration and both paths are read here, before the async send, and then cleared, so
		// a later text reminder does not resend an earlier recording or photo.
		ArrayList<NameValuePair> nameValuePairs = HttpPostDate.remind_Add(context, editContent.getText().toString().trim(), String.valueOf(mTime), filename, FilePath);
		FilePath = "";
		filename = "";
		ArrayList<String> remind_paths = new ArrayList<String>();
		remind_paths.add("remind_aac");
		remind_paths.add("remind_pic");
		// Run number 1 clears the input, empties the list and reloads it; 11 calls userPastDue;
		// any other value shows the server message held in Util and then clears it.
		new AaynctaskUtil(context, "remind_add.php", nameValuePairs, remind_paths, new Callback<String>(){
			@Override
			public void onCallback(String result) {
				closeDialog();
				if (result != null) {
					String run_number = JsonUtil.getrun_Number(result);
					switch (Integer.parseInt(run_number)) {
					case 1:
						editContent.setText("");
						// The old entries are removed from the screen at once, before the reload's
						// reply arrives.
						remindModels.clear();
						if (myMessgeAdapter != null) {
							myMessgeAdapter.notifyDataSetChanged();
						}
						new remind_List().execute();
						break;
					case 11:
						UserUtil.userPastDue(context);
						break;
					default:
						Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
						Util.setRun_mess("");
						break;
					}
				} else {
					Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
				}
			}
		});
	}


	/**
	 * Fetches reminders from offset start_num; the total and run number are read from Util after
	 * getRemindModelList has parsed the reply.
	 */
	public class remind_List extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isonRefresh) {
				showProgressDialog();
			}
		}

		@Override
		protected String doInBackground(String... paramss) {
			// Up to 1000 items are asked for per request.
			return HttpPostDate.remind_List(context, String.valueOf(start_num), "1000");
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				ArrayList<RemindModel>  pageModels = JsonUtil.getRemindModelList(result);
				count = Integer.parseInt(Util.getCount());
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					// The adapter already holds remindModels, so appending and notifying is
					// enough.
					if (isLoadMore) {
						for (RemindModel remindModel : pageModels) {
							remindModels.add(remindModel);
						}
						myMessgeAdapter.notifyDataSetChanged();
						browse_list.onLoadMoreComplete();
					} else {
						// A plain load or refresh builds a fresh list and adapter; load-more is
						// turned on only if fewer than the total arrived, e.g. 1000 of 1200, so
						// the next page starts at 1000.
						remindModels = new ArrayList<RemindModel>();
						for (RemindModel remindModel : pageModels) {
							remindModels.add(remindModel);
						}
						if (remindModels.size() == count) {
							browse_list.setCanLoadMore(false);
						} else {
							browse_list.setCanLoadMore(true);
						}
						myMessgeAdapter = new MyMessgeAdapter(context, remindModels);
						browse_list.setAdapter(myMessgeAdapter);
						browse_list.onRefreshComplete();
					}
					break;
				case 11:
					UserUtil.userPastDue(context);
					break;
				default:
					Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
					Util.setRun_mess("");
					break;
				}
			} else {
				Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
			}
			// If the dialog was skipped for a pull or load, the flag is restored so the next plain
			// load shows it again, and the pull or load is ended whatever the reply was.
			if (isonRefresh) {
				closeDialog();
			} else {
				isonRefresh = true;
				browse_list.onRefreshComplete();
				browse_list.onLoadMoreComplete();
			}
		}
	}

	/**
	 * Each message 200 adds a second; after 60 ticks the 61st, about 61 s in, stops and sends the
	 * recording and clears isLongTouch so the later release does nothing.
	 */
	private Handler mTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				if (mTime >= 60) {
					btnRecord.setText("按住向上滑动说话");
					AudioUtil.recordStop(recorder);
					mRecorderPd.dismiss();
					mTimeHandler.removeMessages(200);
					remind_Add();
					isLongTouch = false;
				} else {
					mTime++;
					mRecorderPd.setMessage("正在录制" + mTime + "秒");
					mTimeHandler.sendEmptyMessageDelayed(200, 1000);
				}
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:// 相机
			// The camera has already written FilePath, so only a successful result goes on to
			// compression.
			if (resultCode == RESULT_OK) {
				new Sava().execute();
			}
			break;
		case 1:// 本地相册
			if (data != null) {
				if (data.getData() != null) {
					if (data != null) {
						ContentResolver resolver = getContentResolver();
						Uri originalUri = data.getData(); // 获得图片的uri
						try {
							// The chosen image is decoded and setMinSize writes a scaled copy to a
							// new file under the record directory, which becomes FilePath.
							Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, originalUri); // 显得到bitmap图片
							String imgpath = String.valueOf(System.currentTimeMillis()) + ".jpg";
							FilePath = IOUtils.getExternalDirForRecord().toString() + "/" + imgpath;
							ImageUtils.setMinSize(context, bm, 100, FilePath);
							// Integer division: 3,500,000 bytes gives 3417 KB, then 3 MB, so Sava
							// compresses it; 2,500,000 bytes gives 2, so it is sent as is.
							pic_m = FileUtils.getFileSize(FilePath) / 1024 / 1024;
							if (pic_m > 2) {
								new Sava().execute();
							} else {
								remind_Add();
							}
							if (bm != null) {
								// The bitmap is no longer needed once the scaled copy is on disk.
								bm.recycle();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * 压缩图片后提交提醒
	 */
	public class Sava extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		/**
		 * The image at FilePath is compressed in place off the main thread, and onPostExecute then
		 * sends it.
		 */
		@Override
		protected String doInBackground(String... params) {
			ImageUtils.convertPOIImagePath2m(context, FilePath, FilePath);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			closeDialog();
			remind_Add();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any playback the adapter started, so no sound plays after the screen closes.
		if (myMessgeAdapter != null)
			myMessgeAdapter.stopPlaying();
	}
}
