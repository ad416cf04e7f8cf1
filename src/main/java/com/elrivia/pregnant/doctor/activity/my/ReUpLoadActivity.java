/*
 * Lets a doctor view and replace three verification images (a profile photo, a qualification
 * certificate and a work card) and submit them to the server. On start, initdata runs user_Info,
 * which fetches the profile and passes each image view to a download task. Tapping an empty slot
 * records its slot number in type and opens a camera or album dialog. onActivityResult then fills
 * the matching path field, recompresses files larger than 2 MB through Sava, and shows the picture
 * with its delete icon. The three path fields, type and canupload are shared by the click
 * handlers, the result handler and the tasks, and user_Info_set posts all three paths when upload
 * is tapped.
 */
package com.elrivia.pregnant.doctor.activity.my;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.DoctorInfomationImageHttpTask;
import com.elrivia.pregnant.doctor.asynctask.DoctorPotoImageHttpTask;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.UserInfo;
import com.elrivia.pregnant.doctor.utils.DialogUtils;
import com.elrivia.pregnant.doctor.utils.FileUtils;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.FontTextView;

import java.io.File;

public class ReUpLoadActivity extends BaseActivity {

	private ImageView user_pic_img;// 头像
	private ImageView qualification_card_img;// 资质证书
	private ImageView work_card_img;// 工作证
	private FontTextView upload;// 提交
	private ImageView img_delete_1;// 删除
	private ImageView img_delete_2;// 删除
	private ImageView img_delete_3;// 删除
	/**
	 * Each path field holds a local image file for its slot; an empty string means no new image,
	 * which both setuploadBg and the delete handlers rely on.
	 */
	private String userFilePath = "";// 用户文件地址
	private String workFilePath = "";// 工作证件地址
	private String qualificationFilePath = "";// 从业资格证件地址
	/**
	 * Whole mebibytes of the latest picked image, truncated by integer division; Sava receives it,
	 * and compression starts only when it exceeds 2.
	 */
	private int pic_m = 0;// 图片大小(MB)
	/**
	 * Set by a slot's click before the dialog opens and read later by onActivityResult and Sava,
	 * so it must still name the same slot when the result arrives.
	 */
	private int type = 0;// 1代表头像;2代表资质证书;3代表工作证
	private UserInfo userInfo;
	/**
	 * Becomes true once setuploadBg sees at least one non-empty path; the upload click checks it
	 * together with authority level 2.
	 */
	boolean canupload = false;
	@Override
	protected void setContentView() {
		this.setContentView(R.layout.mydetailsupload);

	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("上传资料");
		user_pic_img = (ImageView) findViewById(R.id.upload_1);// 个人头像
		qualification_card_img = (ImageView) findViewById(R.id.upload_2);// 从业证件
		work_card_img = (ImageView) findViewById(R.id.upload_3);// 工作证
		
		img_delete_1 = (ImageView) findViewById(R.id.img_delete_1);// 个人头像
		img_delete_2 = (ImageView) findViewById(R.id.img_delete_2);// 从业证件
		img_delete_3 = (ImageView) findViewById(R.id.img_delete_3);// 工作证
		upload = (FontTextView) findViewById(R.id.upload);// 提交
		// Level 0 hides the submit button, level 2 relabels it, and level 1 keeps the layout's
		// label.
		if (getUser_authority()==0) {
			upload.setVisibility(View.GONE);
		}else if(getUser_authority()==2){
			upload.setText("重新上传");
		}

	}

	@Override
	protected void initdata() {
		new user_Info().execute();
	}

	@Override
	protected void setOnClickListener() {
		// Each delete handler hides its icon, restores the placeholder drawable, clears the slot's
		// path and re-evaluates the button, so clearing all three disables submission.
		img_delete_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				img_delete_1.setVisibility(View.GONE);
				user_pic_img.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.upload_1));
				userFilePath = "";
				setuploadBg();
			}
		});
		img_delete_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				img_delete_2.setVisibility(View.GONE);
				qualification_card_img.setImageBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.upload_1));
				qualificationFilePath = "";
				setuploadBg();
			}
		});
		img_delete_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				img_delete_3.setVisibility(View.GONE);
				work_card_img.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.upload_1));
				workFilePath = "";
				setuploadBg();
			}
		});
		user_pic_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A slot opens the picker only while its delete icon is hidden, meaning it shows
				// no picked image, and only at authority level 2.
				if (img_delete_1.getVisibility()==View.GONE&&getUser_authority()==2) {
					type = 1;
					remindReplyInfo();
				}
				
			}
		});
		qualification_card_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (img_delete_2.getVisibility()==View.GONE&&getUser_authority()==2) {
					type = 2;
					remindReplyInfo();
				}
				
			}
		});
		work_card_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (img_delete_3.getVisibility()==View.GONE&&getUser_authority()==2) {
					type = 3;
					remindReplyInfo();
				}
				
			}
		});
		upload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unless both conditions hold, the tap does nothing and no request is sent.
				if(canupload&&getUser_authority()==2)
				new user_Info_set().execute();
			}
		});

	}
	
	public  void goBack(View v){
		finish();
	}

	public void remindReplyInfo() {
		final String[] items2 = { "相机", "本地相册" };
		DialogUtils.createDialog(this, items2, "",
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The view id is treated as the index of the chosen entry in items2: 0 is
						// the camera, 1 the album.
						switch (v.getId()) {
						case 0:
							// The camera is used only when external storage is mounted, because
							// the capture is written to a file there.
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								// 生成新的文件名
								String imgpath = System
										.currentTimeMillis() + ".jpg";
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								switch (type) {
								case 1:
									// The slot's path is assigned before the camera starts, so
									// EXTRA_OUTPUT points to it and onActivityResult can read the
									// same file back.
									userFilePath = IOUtils.getExternalDirForRecord()
											.toString() +"/"+ imgpath;
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(new File(userFilePath)));
									break;
								case 2:
									qualificationFilePath = IOUtils.getExternalDirForRecord()
											.toString() +"/"+ imgpath;
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(new File(qualificationFilePath)));
									break;
								case 3:
									workFilePath = IOUtils.getExternalDirForRecord()
											.toString() +"/"+ imgpath;
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(new File(workFilePath)));
									break;
								default:
									break;
								}
								// Request code 0 routes the result to the camera branch of
								// onActivityResult.
								startActivityForResult(intent,
										0);
							} else {
								Toast.makeText(context, "请确认已经插入SD卡",
										Toast.LENGTH_LONG).show();
							}
							break;
						case 1:
							ImageUtils.toGallery(context);
							/*
							 * 打开系统图库
							 */
							break;
						default:
							break;
						}
					}
				}).show();

	}

	/**
	 * 处理拍照或相册选择的结果
	 */
	@Override 
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// 如果是拍照
			if (resultCode != RESULT_OK) {
				// No photo was taken, so the slot's path set for the camera is emptied again.
				if (type == 1)
					userFilePath = "";
				else if (type == 2)
					qualificationFilePath = "";
				else if (type == 3)
					workFilePath = "";
				break;
			}
			// Dividing the size by 1024 twice with integer division truncates: 3,500,000 gives 3
			// and is compressed, while 3,000,000 gives 2 and is shown directly.
			switch (type) {
			case 1:
				pic_m = FileUtils.getFileSize(userFilePath) / 1024 / 1024;
				break;
			case 2:
				pic_m = FileUtils.getFileSize(qualificationFilePath) / 1024
						/ 1024;
				break;
			case 3:
				pic_m = FileUtils.getFileSize(workFilePath) / 1024 / 1024;
				break;

			default:
				break;
			}
			// The button is updated before any compression, so it reflects the new path even while
			// Sava runs.
			setuploadBg();
			// Sava rewrites large images and then displays them; smaller ones are decoded and
			// shown here straight from the file.
			if (pic_m > 2) {
				new Sava().execute();// 压缩图片
			} else {
				switch (type) {
				case 1:
					user_pic_img.setImageBitmap(ImageUtils
							.BitmapFromFile(context, userFilePath));
					img_delete_1.setVisibility(View.VISIBLE);
					break;
				case 2:
					qualification_card_img.setImageBitmap(ImageUtils
							.BitmapFromFile(context, qualificationFilePath));
					img_delete_2.setVisibility(View.VISIBLE);
					break;
				case 3:
					work_card_img.setImageBitmap(ImageUtils.BitmapFromFile(
							context, workFilePath));
					img_delete_3.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
			break;
		case 1:
			// A result without a content Uri returns at once and leaves every field untouched.
			if (data == null || data.getData() == null || data == null) {
				return;
			}
			ContentResolver resolver = getContentResolver();
			Uri originalUri = data.getData();
			// 如果是选择本地图片
			try {
				// 使用ContentProvider通过URI获取原始图片
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver,
						originalUri);
				String imgpath = System
						.currentTimeMillis() + ".jpg";
				switch (type) {
				case 1:
					userFilePath = IOUtils.getExternalDirForRecord()
							.toString() +"/"+ imgpath;
					ImageUtils.setMinSize(context, bitmap, 100, userFilePath);
					pic_m = FileUtils.getFileSize(userFilePath) / 1024 / 1024;
					break;
				case 2:
					qualificationFilePath = IOUtils.getExternalDirForRecord()
							.toString() +"/"+ imgpath;
					ImageUtils.setMinSize(context, bitmap, 100,qualificationFilePath);
					pic_m = FileUtils.getFileSize(qualificationFilePath) / 1024 / 1024;
					break;
				case 3:
					workFilePath = IOUtils.getExternalDirForRecord()
							.toString() +"/"+ imgpath;
					ImageUtils.setMinSize(context, bitmap, 100,workFilePath);
					pic_m = FileUtils.getFileSize(workFilePath) / 1024 / 1024;
					break;
				default:
					break;
				}
				
				setuploadBg();
				if (pic_m > 2) {
					new Sava().execute();// 压缩图片
				} else {
					switch (type) {
					case 1:
						// In the small case the in-memory bitmap is shown instead of re-reading
						// the saved file.
						user_pic_img.setImageBitmap(bitmap);
						img_delete_1.setVisibility(View.VISIBLE);
						break;
					case 2:
						qualification_card_img.setImageBitmap(bitmap);
						img_delete_2.setVisibility(View.VISIBLE);
						break;
					case 3:
						work_card_img.setImageBitmap(bitmap);
						img_delete_3.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/** 设置提交按钮的背景 **/
	 void setuploadBg(){
		// Submission is enabled when any of the three paths is non-empty; the button is greyed out
		// only when all three are empty.
		if((workFilePath.equals("")&&userFilePath.equals("")&&qualificationFilePath.equals(""))){
			upload.setBackgroundResource(R.drawable.bt_gray_bg);
			canupload = false;
		}else{
			upload.setBackgroundResource(R.drawable.bt_upload);
			upload.setText("重新上传");
			canupload = true;
		}
	}
	
	/**
	 * Maps the stored authority string to a level: "6" or "7" give 1, "8" or "9" give 2, and
	 * anything else gives 0; preferences are read again on every call.
	 */
	private int getUser_authority() {
		String user_authority = MyPreferences.getUser(context)
				.getUser_authority();
		
		if (user_authority.equals("6")||user_authority.equals("7")) {
			return 1;
		}
		return (user_authority.equals("8") || user_authority.equals("9")) ? 2
				: 0;
	}
	/**
	 * Loads the current profile in the background under a progress dialog and, on success, starts
	 * image loads for the three slots.
	 */
	public class user_Info extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.user_Info(context);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				userInfo = JsonUtil.getUserInfo(result);
				// The status is read from Util after parsing: 1 is success, 11 triggers the expiry
				// handling, and any other value shows the stored message and then clears it.
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:// 获取成功
					// The profile's image reference is stored as each view's tag before the view
					// is handed to its task; the certificate and work-card tasks also receive the
					// slot's delete icon and the authority level.
					user_pic_img.setTag(userInfo.getUser()
							.getUser_photo());
					DoctorPotoImageHttpTask photoTask = new DoctorPotoImageHttpTask(
							context);
					photoTask.execute(user_pic_img);

					qualification_card_img.setTag(userInfo.getDoctor()
							.getDoctor_certificate());
					DoctorInfomationImageHttpTask certificateTask = new DoctorInfomationImageHttpTask(
							context);
					certificateTask.execute(qualification_card_img, img_delete_2,
							getUser_authority());

					work_card_img.setTag(userInfo.getDoctor()
							.getDoctor_workphoto());
					DoctorInfomationImageHttpTask workPhotoTask = new DoctorInfomationImageHttpTask(
							context);
					workPhotoTask.execute(work_card_img, img_delete_3,
							getUser_authority());
					break;
				case 11:// 过期
					UserUtil.userPastDue(context);
					break;
				default:// 接口异常
					Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG)
								.show();
						Util.setRun_mess("");
					break;
				}
			} else {
				Toast.makeText(context, "网络异常", Toast.LENGTH_LONG)
				.show();
			}

			// The dialog is closed on every outcome, including a null result from the network
			// call.
			closeDialog();
		}
	}

	/**
	 * Posts the three current paths in one request, empty ones included; userInfo from user_Info
	 * must already be loaded, because the success branch reads it.
	 */
	public class user_Info_set extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {  
			return HttpPostDate.user_info_set2(context,userFilePath,qualificationFilePath,workFilePath);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				String ret = JsonUtil.getrun_Number(result);
				switch (Integer.parseInt(ret)) {
				case 1:// 提交成功
					 Toast.makeText(context,Util.getRun_mess(),Toast.LENGTH_LONG).show();
					 // On success the stored authority moves from a level 2 code to a level 1 code
					 // ("8" becomes "6", any other value "7"), so the slots and the upload button
					 // stop responding afterwards.
					 MyPreferences.SetUser_Authority(context, "8".equals(userInfo.getUser()
     						.getUser_authority())? "6" : "7");
					 Util.setEditMy(true);
					 finish();
					break;
				case 11:// 过期
					UserUtil.userPastDue(context);
					break;
				default:// 接口异常
					Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG)
								.show();
						Util.setRun_mess("");
					break;
				}
			} else {
				Toast.makeText(context, "网络异常", Toast.LENGTH_LONG)
				.show();
			}

			closeDialog();
		}
	}
	
	/**
	 * Rewrites the oversized image of the current slot in the background, passing pic_m to
	 * saveImg, and then shows the result.
	 */
	public class Sava extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		@Override
		protected String doInBackground(String... params) {
			Bitmap bitmap = null;
			switch (type) {
			case 1:
				bitmap = ImageUtils.BitmapFromFile(context, userFilePath);
				ImageUtils.saveImg(context, bitmap, pic_m, userFilePath);
				break;
			case 2:
				bitmap = ImageUtils.BitmapFromFile(context,
						qualificationFilePath);
				ImageUtils.saveImg(context, bitmap, pic_m,
						qualificationFilePath);
				break;
			case 3:
				bitmap = ImageUtils.BitmapFromFile(context, workFilePath);
				ImageUtils.saveImg(context, bitmap, pic_m, workFilePath);
				break;
			default:
				break;
			}
			// The decoded bitmap is needed only to write the file, so it is recycled before
			// returning; the display decodes the file again.
			if (bitmap != null) {
				bitmap.recycle();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so the views can be updated here once the file has been
			// rewritten.
			closeDialog();
			switch (type) {
			case 1:
				user_pic_img.setImageBitmap(ImageUtils.BitmapFromFile(context,
						userFilePath));
				img_delete_1.setVisibility(View.VISIBLE);
				break;
			case 2:
				qualification_card_img.setImageBitmap(ImageUtils
						.BitmapFromFile(context, qualificationFilePath));
				img_delete_2.setVisibility(View.VISIBLE);
				break;
			case 3:
				work_card_img.setImageBitmap(ImageUtils.BitmapFromFile(context,
						workFilePath));
				img_delete_3.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

}
