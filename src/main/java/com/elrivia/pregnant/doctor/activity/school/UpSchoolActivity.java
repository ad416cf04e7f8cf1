/*
 * Collects a new course (name, address, details, photo, date, start and end time, teacher) and
 * posts it to classroom_add.php. On start it fills the date with today and requests the doctor
 * list from hospital_doctor.php, which the teacher picker reads. A photo from the camera or the
 * gallery ends up as a file at FilePath; files over 2 MB are re-saved by the Sava task before
 * being shown. Pressing release runs add(), which checks the fields in a fixed order and only then
 * calls classroom_add(). FilePath, pic_m, classroom_user and doctors are shared between these
 * handlers and the callbacks.
 */
package com.elrivia.pregnant.doctor.activity.school;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.AaynctaskUtil;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Doctor;
import com.elrivia.pregnant.doctor.timeview.ArrayWheelAdapter;
import com.elrivia.pregnant.doctor.timeview.WheelView;
import com.elrivia.pregnant.doctor.utils.DialogUtils;
import com.elrivia.pregnant.doctor.utils.FileUtils;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.TimeUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.DateCustomView;
import com.elrivia.pregnant.doctor.view.FontEditText;
import com.elrivia.pregnant.doctor.view.FontTextView;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;

public class UpSchoolActivity extends BaseActivity {

	private FontEditText classroom_name,classroom_addcess,classroom_info;
	private ImageView classroom_photo;
	private FontTextView year,teacher ,start,end;
	private TextView tv_release;
	/**
	 * classroom_user holds the chosen teacher's user id, or the logged-in user's id if none was
	 * picked; the two date strings are built in add() just before upload.
	 */
	private String classroom_user,classroom_date,classroom_end_date;
	/**
	 * Replaced as a whole by each hospital_doctor response; its index order is the order of names
	 * in the teacher picker.
	 */
	ArrayList<Doctor> doctors = new ArrayList<Doctor>();
	/**
	 * An empty string means no photo is chosen. add() refuses to submit while it is empty, and the
	 * delete button and both photo choices reset it.
	 */
	private String FilePath="";
	/**
	 * File size in whole megabytes, from integer division: a 3,670,016-byte file gives
	 * 3670016/1024/1024 = 3, which is over the limit of 2.
	 */
	private int pic_m=0;
	private ScrollView scrollview;
	private LinearLayout title_right_tv_lin;
	private ImageView delete_pic;
	@Override
	protected void setContentView() {
		setContentView(R.layout.upschool);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("上传课程");
		title_right_tv_lin=(LinearLayout)findViewById(R.id.title_right_tv_lin);
		title_right_tv_lin.setVisibility(View.GONE);
		classroom_name=(FontEditText)findViewById(R.id.classroom_name);
		classroom_addcess=(FontEditText)findViewById(R.id.classroom_addcess);
		classroom_info=(FontEditText)findViewById(R.id.classroom_info);
		classroom_photo=(ImageView)findViewById(R.id.classroom_photo);
		year=(FontTextView)findViewById(R.id.year);
		teacher=(FontTextView)findViewById(R.id.teacher);
		start=(FontTextView)findViewById(R.id.start);
		end=(FontTextView)findViewById(R.id.end);
		tv_release=(FontTextView)findViewById(R.id.tv_release);
		scrollview=(ScrollView)findViewById(R.id.scrollview);
		delete_pic=(ImageView)findViewById(R.id.delete_pic);
	}

	@Override
	protected void initdata() {
		year.setText(TimeUtil.getTimeYMD());
		// Loads the doctors up front so the teacher picker has entries on first tap.
		hospital_doctor();
	}

	public void goBack(View v) {
		finish();
	}

	@Override
	protected void setOnClickListener() {
		// Returning false lets the ScrollView still handle the touch, so scrolling works while the
		// keyboard is closed.
		scrollview.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				Util.closeKeyboard(context, v);
				return false;
			}
		});
		this.year.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDateTimePicker(year, year.getText().toString());
			}
		});
		start.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showTimePicker(start,start.getText().toString());
			}
		});
		end.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showTimePickerEnd(end,end.getText().toString());
			}
		});
		classroom_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				remindReplyInfo();
			}
		});
		tv_release.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				add();
			}
		});
		delete_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delete_pic.setVisibility(View.GONE);
				classroom_photo.setImageBitmap(null);
				FilePath="";
			}
		});
		teacher.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// An empty list means the load failed or returned nothing, so another request is
				// made instead of opening an empty picker.
				if (doctors.size()>0) {
					showDateTeacherPicker(teacher.getText().toString().trim());
				}else {
					hospital_doctor();
				}
			}
		});
	}
	/**
	 * The checks run in order (name length 1 to 20, address, details, photo, both times, end not
	 * before start), and only the first failure shows a toast.
	 */
	public void add(){
		String startStr = start.getText().toString();
		String endStr = end.getText().toString();
		if (classroom_name.getText().toString().length() >= 1 && classroom_name.getText().toString().length()<= 20) {
			if (classroom_addcess.getText().toString().length() < 1) {
				Toast.makeText(context, "上课地址不能为空", Toast.LENGTH_SHORT).show();
			} else if (classroom_info.getText().toString().length()<1) {
				Toast.makeText(context, "课程详细不能为空",Toast.LENGTH_SHORT).show();
			}else if (FilePath.equals("")) {
				Toast.makeText(context, "请选择一张照片",Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(startStr) || TextUtils.isEmpty(endStr)) {
				Toast.makeText(context, "请选择课程时间",Toast.LENGTH_SHORT).show();
			}else {
				// Only the time strings are compared, because both times fall on the single date
				// taken from the year field.
				if(TimeUtil.isDateBefore(endStr, startStr)){
					Toast.makeText(context, "请输入正确的时间",Toast.LENGTH_SHORT).show();
					return ;
				}
				// The upload format is the date text, a space, then the picked time.
				classroom_date=year.getText().toString()+" "+startStr;
				classroom_end_date=year.getText().toString()+" "+endStr;
				// With no teacher picked, the course is filed under the logged-in user.
				if (TextUtils.isEmpty(classroom_user)) {
					classroom_user = MyPreferences.getUser(context).getUserid();
				}
				classroom_add();
			}
		} else {
			Toast.makeText(context, "课程名称不能为空并且不能大于20个字符",Toast.LENGTH_SHORT).show();
		}
	}
	public void classroom_add(){
		showProgressDialog();
		ArrayList<NameValuePair> list = HttpPostDate.classroom_add(context, classroom_user,classroom_name.getText().toString(),classroom_addcess.getText().toString(),classroom_info.getText().toString(),classroom_date,classroom_end_date,FilePath);
		ArrayList<String> files=new ArrayList<String>();
		// Names the file part that AaynctaskUtil sends along with the form values.
		files.add("classroom_photo");
		new AaynctaskUtil(context,"classroom_add.php",list,files, new Callback<String>() {
			public void onCallback(String result) {
				closeDialog();
				if (result!=null) {
					String run_number=JsonUtil.getrun_Number(result);
					// A run number of 1 means success, 11 sends the user through
					// UserUtil.userPastDue, and any other value shows the server message and then
					// clears it.
					switch (Integer.parseInt(run_number)) {
						case 1:
							Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
							Intent intent=new Intent();
							// The caller receives this extra under the key "type" together with
							// result code 0.
							intent.putExtra("type", "发帖成功");
							setResult(0,intent);
							finish();
							break;
						case 11:
							UserUtil.userPastDue(context);
							break;
						default:
							Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
							Util.setRun_mess("");
							break;
					}
				}else {
					Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public void hospital_doctor() {
		showProgressDialog();
		ArrayList<NameValuePair> list = HttpPostDate.hospital_doctor(context);
		ArrayList<String> files = new ArrayList<String>();
		new AaynctaskUtil(context, "hospital_doctor.php", list, files,
				new Callback<String>() {
					public void onCallback(String result) {
						closeDialog();
						if (result != null) {
							// The list is replaced before the run number is checked, so it holds
							// whatever JsonUtil parsed even when the server reports an error.
							doctors = JsonUtil.getArray_Doctor(result);
							// The run number comes from Util after JsonUtil has parsed the result,
							// not from the result string itself.
							switch (Integer.parseInt(Util.getRun_number())) {
								case 1:
									break;
								case 11:
									UserUtil.userPastDue(context);
									break;
								default:
									Toast.makeText(context, Util.getRun_mess(),
											Toast.LENGTH_LONG).show();
									Util.setRun_mess("");
									break;
							}
						} else {
							Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
						}
					}
				});
	}
	public void remindReplyInfo() {
		String items2[] = {"相机", "本地相册" };
		DialogUtils.createDialog(this, items2, "", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's id is the index of the item: 0 is the camera, 1 is the
				// gallery.
				switch (v.getId()) {
					case 0:
						// The delete button is shown and FilePath cleared as soon as a source is
						// chosen, before any image exists.
						delete_pic.setVisibility(View.VISIBLE);
						FilePath="";
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							// A millisecond timestamp as the name keeps each capture in its own
							// file.
							String imgpath=System.currentTimeMillis()+".jpg";
							FilePath=IOUtils.getExternalDirForRecord().toString()+"/"+imgpath;
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full image to FilePath, and onActivityResult
							// handles it under request code 0.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FilePath)));
							startActivityForResult(intent, 0);
						}else{
							Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
						}
						break;
					case 1:
						delete_pic.setVisibility(View.VISIBLE);
						FilePath="";
						// The gallery result is read in onActivityResult under request code 1.
						ImageUtils.toGallery(context);
						break;
					default:
						break;
				}
			}
		}).show();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				// A cancelled camera wrote no file: no photo is chosen.
				if (resultCode != RESULT_OK) {
					FilePath="";
					break;
				}
				// The camera file is measured here and shown directly if it is 2 MB or less;
				// larger files go through Sava.
				pic_m=FileUtils.getFileSize(FilePath)/1024/1024;
				if (pic_m>2) {
					new Sava().execute();
				}else{
					classroom_photo.setImageBitmap(ImageUtils.BitmapFromFile(context, FilePath));
				}
				break;
			case 1:
				if (data != null && data.getData() != null) {
					if (data != null) {
						ContentResolver resolver = getContentResolver();
						Uri originalUri = data.getData(); 
						try {
							// The picked image is decoded from its content Uri and written with
							// ImageUtils.setMinSize to a new timestamped file, so the upload
							// always comes from a local path.
							Bitmap bm  = MediaStore.Images.Media.getBitmap(resolver, originalUri);
							String imgpath=System.currentTimeMillis()+".jpg";
							FilePath=IOUtils.getExternalDirForRecord().toString()+"/"+imgpath;
							ImageUtils.setMinSize(context, bm, 100, FilePath);
							pic_m=FileUtils.getFileSize(FilePath)/1024/1024;
							if (pic_m>2) {
								new Sava().execute();
							}else{
								classroom_photo.setImageBitmap(ImageUtils.BitmapFromFile(context, FilePath));
							}
							// The decoded bitmap is freed once the file has been written and
							// measured.
							if (bm!=null) {
								bm.recycle();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} 
				}
				break;
			default:
				break;
		}
	}

	private void showDateTimePicker(final TextView textView,String time) {
		// A null or empty value falls back to today's date.
		String str = time == null||time.equals("") ? TimeUtil.getTimeYMD() : time;
		DateCustomView.showDateTimePicker(context, textView,str);
	}

	private void showTimePicker(final TextView textView,String time) {
		boolean isAfterToday=false;
		// Tells the picker whether the chosen date is later than today, based on the year field's
		// text.
		if (TimeUtil.isbig(year.getText().toString())) {
			isAfterToday=true;
		}
		DateCustomView.showDateTimePicker(context, textView,time,isAfterToday);
	}
	/**
	 * Works the same way as showTimePicker; it is kept separate only as the end-time entry point.
	 */
	private void showTimePickerEnd(final TextView textView,String time) {
		boolean isAfterToday=false;
		if (TimeUtil.isbig(year.getText().toString())) {
			isAfterToday=true;
		}
		DateCustomView.showDateTimePicker(context, textView,time,isAfterToday);
	}

	private void showDateTeacherPicker(String currentName) {
		// The wheel starts at the first doctor when the current label matches no name; if two
		// doctors share a name, the last match wins.
		int item=0;
		final String[] names = new String[doctors.size()];
		for (int i = 0; i < doctors.size(); i++) {
			names[i] = doctors.get(i).getNike_name();
			if (currentName.equals(names[i])) {
				item=i;
			}
		}
		final Dialog dialog=new Dialog(context, R.style.todoDialogTheme);
		View view = LayoutInflater.from(context).inflate(R.layout.time_layout, null);
		TextView txt_title=(TextView) view.findViewById(R.id.txt_title);
		txt_title.setText("请选择讲师");
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.CENTER;
		dialog.setCanceledOnTouchOutside(true);
		dialogWindow.setWindowAnimations(R.style.dialogAnimation);
		dialog.getWindow().setAttributes(lp);
		// The layout's wheel with id year is reused to list the doctor names.
		final WheelView dp_01 = (WheelView) view.findViewById(R.id.year);
		dp_01.setTag("请选择讲师");
		dp_01.setAdapter(new ArrayWheelAdapter(names, names.length));
		dp_01.setCurrentItem(item);

		TextView btn_sure = (TextView) view.findViewById(R.id.btn_datetime_sure);
		TextView btn_cancel = (TextView) view.findViewById(R.id.btn_datetime_cancel);
		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// names was filled in the same order as doctors, so one index selects both
				// the id and the name.
				classroom_user=doctors.get(dp_01.getCurrentItem()).getUser_id();
				// The wheel position indexes names and doctors alike, so the displayed name and
				// classroom_user always refer to the same doctor.
				teacher.setText(names[dp_01.getCurrentItem()]);
				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	/**
	 * Re-saves the oversized photo in the background with ImageUtils.saveImg, passing pic_m and
	 * FilePath, then shows the result. A progress dialog covers the whole run.
	 */
	public class Sava extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		@Override
		protected String doInBackground(String... params) {
			// Reads FilePath and pic_m as they are when the task runs, so both must already be set
			// before execute().
			Bitmap photo=ImageUtils.BitmapFromFile(context, FilePath);
			ImageUtils.saveImg(context, photo, pic_m, FilePath);
			System.out.println(pic_m + "===拍照图片大于2m" + pic_m);
			// The background bitmap is freed because it is not displayed; onPostExecute decodes
			// the saved file again.
			if (photo!=null) {
				photo.recycle();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			closeDialog();
			// Runs on the UI thread, so the re-saved file can be put into the view here.
			classroom_photo.setImageBitmap(ImageUtils.BitmapFromFile(context, FilePath));
		}
	}
}
