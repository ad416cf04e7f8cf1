/*
 * Edits an existing course passed in the launching intent: the form is pre-filled from it, the
 * user can pick a date, a start and end time and a new photo, and the edit is posted to the
 * server. The photo picker starts the camera or the gallery. onActivityResult then writes the
 * picked image to FilePath, shrinking it on the background Sava task when needed. goRight checks
 * the fields, requires FilePath to be set, joins the date with each time and runs classroom_set.
 * That task uploads the file's bytes and acts on the server's run number. FilePath is the state
 * shared by picking and submitting.
 */
package com.elrivia.pregnant.doctor.activity.school;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.SchoolImageHttpTask;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Classroom;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.utils.DialogUtils;
import com.elrivia.pregnant.doctor.utils.FileUtils;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.StringUtil;
import com.elrivia.pregnant.doctor.utils.TimeUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.view.DateCustomView;
import com.elrivia.pregnant.doctor.view.TimeCustomView;

import java.io.File;

public class MakeSchoolActivity extends BaseActivity {
	private EditText classroom_name, classroom_addcess, classroom_info;
	private TextView year, start, end, ctiy, title_right_tv;

	private ImageView classroom_photo;
	/**
	 * Empty means no photo has been picked. It is reset to empty at the start of every pick, so an
	 * abandoned pick blocks submission until another succeeds.
	 */
	private String FilePath = "";
	/**
	 * Size of the picked file in whole megabytes, truncated by integer division.
	 */
	private int pic_m = 0;
	private Context context;

	/**
	 * Built in goRight as the year text, a space, then the start or end time text.
	 */
	private String classroom_date, classroom_end_date;
	private LinearLayout time, date, title_right_tv_lin;
	private Classroom classroom;

	@Override
	protected void setContentView() {
		setContentView(R.layout.upschool);
		context = this;
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("修改课程");
		title_right_tv_lin = (LinearLayout) findViewById(R.id.title_right_tv_lin);
		title_right_tv_lin.setVisibility(View.VISIBLE);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_right_tv.setText("提交");

		classroom_name = (EditText) findViewById(R.id.classroom_name);
		classroom_addcess = (EditText) findViewById(R.id.classroom_addcess);
		classroom_info = (EditText) findViewById(R.id.classroom_info);
		classroom_photo = (ImageView) findViewById(R.id.classroom_photo);

		year = (TextView) findViewById(R.id.year);
		ctiy = (TextView) findViewById(R.id.ctiy);
		start = (TextView) findViewById(R.id.start);
		end = (TextView) findViewById(R.id.end);
		date = (LinearLayout) findViewById(R.id.date);
		time = (LinearLayout) findViewById(R.id.time);

	}

	@Override
	protected void initdata() {
		Bundle bundle = getIntent().getExtras();
		// Requires the launching intent to carry a Serializable Classroom under the key
		// "classroom".
		classroom = (Classroom) bundle.getSerializable("classroom");

		// Both stored dates must be at least 16 characters long. Characters 0–9 fill year and
		// characters 11–15 fill the start and end times.
		year.setText(classroom.getClassroom_date().substring(0, 10));
		classroom_name.setText(classroom.getClassroom_name());
		classroom_addcess.setText(classroom.getClassroom_addcess());
		start.setText(classroom.getClassroom_date().substring(11, 16));
		end.setText(classroom.getClassroom_end_date().substring(11, 16));
		// The stored details are base64 and are decoded for display. The edited text is sent back
		// as typed.
		classroom_info.setText(StringUtil.base64decode(classroom.getClassroom_info()));

		User user = MyPreferences.getUser(context);
		ctiy.setText(user.getHospital_city() + "  " + user.getHospital_province());

		// The photo value is set as the view's tag before the view itself is handed to
		// SchoolImageHttpTask.
		classroom_photo.setTag(classroom.getClassroom_photo());
		SchoolImageHttpTask mTask = new SchoolImageHttpTask(context);
		mTask.execute(classroom_photo);
	}

	public void goBack(View v) {
		finish();
	}

	public void goRight(View v) {
		// Checks run in order and only the first failure is shown. A name must be 1 to 20
		// characters, so 0 or 21 are refused.
		if (classroom_name.getText().toString().length() < 1 || classroom_name.getText().toString().length() > 20) {
			Toast.makeText(context, "课程名称不能为空并且不能大于20个字符", Toast.LENGTH_SHORT).show();
		} else if (classroom_addcess.getText().toString().length() < 1) {
			Toast.makeText(context, "上课地址不能为空", Toast.LENGTH_SHORT).show();
		} else if (classroom_info.getText().toString().length() < 1) {
			Toast.makeText(context, "课程详细不能为空", Toast.LENGTH_SHORT).show();
		} else if (FilePath.equals("")) {
			Toast.makeText(context, "请选择一张照片", Toast.LENGTH_SHORT).show();
		} else {
			// A 10-character year text plus " " plus a time such as "09:30" gives 16 characters,
			// the layout initdata reads back with substring.
			classroom_date = year.getText().toString() + " " + start.getText().toString();
			classroom_end_date = year.getText().toString() + " " + end.getText().toString();

			new classroom_set().execute();
		}

	}

	@Override
	protected void setOnClickListener() {
		date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateTimePicker(year, year.getText().toString());
			}
		});
		time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker(start, start.getText().toString(), end, end.getText().toString());
			}
		});

		classroom_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remindReplyInfo();
			}
		});

	}

	/**
	 * Each dialog entry's index serves as its view id: 0 starts the camera and 1 opens the
	 * gallery.
	 */
	public void remindReplyInfo() {
		String[] items2 = { "相机", "本地相册" };
		DialogUtils.createDialog(this, items2, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case 0:
					FilePath = "";
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// A timestamp name gives every shot its own file in the record directory.
						String imgpath = System.currentTimeMillis() + ".jpg";
						FilePath = IOUtils.getExternalDirForRecord().toString() + "/" + imgpath;

						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// EXTRA_OUTPUT makes the camera write the full image to FilePath rather
						// than return it in the intent. This is why case 0 below reads the file
						// and not the data.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FilePath)));
						// Request code 0 is handled by case 0 in onActivityResult.
						startActivityForResult(intent, 0);
					} else {
						Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
					}
					break;
				case 1:
					FilePath = "";
					ImageUtils.toGallery(context);
				}

			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			// A shot compresses the file the camera was told to write at FilePath; a cancelled
			// camera wrote none, so no photo is chosen.
			if (resultCode != RESULT_OK) {
				FilePath = "";
				break;
			}
			new Sava().execute();

			break;
		case 1:

			// Returning here leaves FilePath empty, as set when the gallery was opened, so goRight
			// still asks for a photo.
			if (data == null || data.getData() == null || data == null) {
				return;
			}
			ContentResolver resolver = getContentResolver();
			Uri originalUri = data.getData(); // 获得图片的uri
			Bitmap bitmap1 = null;
			try {
				bitmap1 = MediaStore.Images.Media.getBitmap(resolver, originalUri);

				String imgpath = System.currentTimeMillis() + ".jpg";
				FilePath = IOUtils.getExternalDirForRecord().toString() + "/" + imgpath;

				// A scaled copy of the gallery image is written to FilePath. A file of 3,500,000
				// bytes gives 3,500,000 / 1024 / 1024 = 3, which is over 2, so Sava shrinks it
				// further. A file of 2.9 MB gives 2 and is shown directly.
				ImageUtils.setMinSize(context, bitmap1, 100, FilePath);
				pic_m = FileUtils.getFileSize(FilePath) / 1024 / 1024;
				if (pic_m > 2) {
					new Sava().execute();
				} else {
					classroom_photo.setImageBitmap(ImageUtils.BitmapFromFile(context, FilePath));
				}
				// The decoded original is recycled once its copy is on disk.
				if (bitmap1 != null)
					bitmap1.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Rewrites the image at FilePath in place, using the same path as source and destination,
	 * behind a progress dialog. The preview is shown only after the rewrite finishes.
	 */
	public class Sava extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();

		}

		@Override
		protected String doInBackground(String... arg0) {

			ImageUtils.convertPOIImagePath2m(context, FilePath, FilePath);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			closeDialog();
			classroom_photo.setImageBitmap(ImageUtils.BitmapFromFile(context, FilePath));

		}

	}

	private void showDateTimePicker(final TextView mTextView, String chushi) {
		if (chushi == null||chushi.equals("")) {
			// An empty date falls back to TimeUtil.getTimeYMD as the picker's starting value.
			chushi = TimeUtil.getTimeYMD();
		}
		DateCustomView.showDateTimePicker(context, mTextView, chushi);

	}

	private void showTimePicker(final TextView start, String starttext, final TextView end, String endtext) {
		boolean isbig = false;
		// The flag handed to the time picker comes from TimeUtil.isbig applied to the chosen
		// date's text.
		if (TimeUtil.isbig(year.getText().toString().trim())) {
			isbig = true;
		}

		TimeCustomView.showDateTimePicker(context, start, starttext, end, endtext, isbig);

	}

	public class classroom_set extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... arg0) {
			byte[] bytes = null;
			// bytes stays null when FileUtils.getFilePath rejects the path. The request is still
			// sent.
			if (FileUtils.getFilePath(FilePath)) {
				bytes = FileUtils.getBytes(new File(FilePath));
			}
			return HttpPostDate.classroom_set(context,
					classroom.getClassroom_id(), classroom_name
							.getText().toString(), classroom_addcess.getText()
							.toString(), classroom_info.getText().toString(),
					classroom_date, classroom_end_date, bytes);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				String run_number = JsonUtil.getrun_Number(result);
				// The run number must parse as an int. Codes 1 and 11 to 16 are handled, and any
				// other code only closes the dialog.
				switch (Integer.parseInt(run_number)) {
				case 1:
					Intent intent = new Intent();
					intent.putExtra("type", "修改成功");
					// Returns result code 0 with a "type" extra to the activity that started this
					// one.
					setResult(0, intent);
					finish();
					break;
				case 11:
					// Code 11 is passed to UserUtil.userPastDue and shows no message here.
					UserUtil.userPastDue(context);
					break;
				case 12:
					Toast.makeText(context, "你的用户类型不允许执行此操作" + run_number, Toast.LENGTH_LONG).show();
					break;
				case 13:
					Toast.makeText(context, "必填项不能为空" + run_number,
							Toast.LENGTH_LONG).show();
					break;
				case 14:
					Toast.makeText(context, "图片格式错误，或为空" + run_number,
							Toast.LENGTH_LONG).show();
					break;
				case 15:
					Toast.makeText(context, "课程ID无效" + run_number,
							Toast.LENGTH_LONG).show();
					break;
				case 16:
					Toast.makeText(context, "课程已开始，无法修改" + run_number,
							Toast.LENGTH_LONG).show();
					break;
					default:
						break;
				}

			} else {
				// A null response is treated as a failed upload.
				Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
			}

			// Runs after every branch, including after finish on success, so the progress dialog
			// never stays open.
			closeDialog();
		}
	}
}
