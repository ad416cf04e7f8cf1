/*
 * Collects the second registration step, a certification form with area code, phone, specialty
 * text, self-introduction and three photos (work card, qualification card, portrait), and submits
 * it together with the first-step values read from the launching Intent. Each photo slot is empty
 * while its path field is "" and filled once a path is stored; tapping an empty slot sets the
 * shared `type` field and offers camera or gallery, and `onActivityResult` and the `Sava` task use
 * `type` to know which slot they are filling. Pictures of 3 MB or more are rewritten in the
 * background before display. `goRelease` validates everything and calls `join_Add`, which uploads
 * the form and the three files and, on success, closes every activity in
 * `DoctorApplication.registActivities`.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.DoctorApplication;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.AaynctaskUtil;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.utils.DialogUtils;
import com.elrivia.pregnant.doctor.utils.FileUtils;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.FontEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

/**
 * 医生注册，认证
 */
public class RegistCertificationActivity extends BaseActivity {

	private FontEditText adept;//擅长的专业
	
	private FontEditText join_des;//个人介绍
	
	private FontEditText office;//区号

	private FontEditText tel;//电话 
	
	private ImageView work_card_img,qualification_card_img,user_pic_img;//工作证img，资格证img，照片img
	
	private ImageView qualification_card_del,work_card_del,user_pic_del;//资格证删除，工作证删除，照片删除
	
	private String userFilePath="",workFilePath="", qualificationFilePath="";//照片的所存放的路径：userFilePath,workFilePath,qualificationFilePath
	
	private int pic_m = 0;//拍照的照片大小（MB）
	
	/**
	 * Selects the photo slot for the current picker and result handling: 1 is the work card, 2 the
	 * qualification card, 3 the portrait; 0 matches no case, so the result switches do nothing.
	 */
	private int type = 0;
	
	private String join_phone ;//注册时候的参数：join_phone
	
	private String join_name;//注册时候的参数：join_name
	
	private String code;//注册时候的参数：code
	
	private String password;//注册时候的参数：password
	
	private String sex;//注册时候的参数：sex
	
	private String join_job;//注册时候的参数：join_job
	
	private String join_office;//注册时候的参数：join_office
	
	private String join_hospital;//注册时候的参数：join_hospital
	
	private ImageView title_right_img;//右边的按钮image
	
	private TextView  title_right_tv;//右边的按钮
	
	private LinearLayout  title_right_tv_lin;

	@Override
	protected void setContentView() {
		setContentView(R.layout.regist_rz);
		
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("医生认证");
		
		title_right_tv_lin = (LinearLayout)findViewById(R.id.lin_right);
		title_right_tv_lin.setVisibility(View.VISIBLE);
		title_right_img = (ImageView)findViewById(R.id.imv_right);
		title_right_img.setImageResource(R.drawable.regist_confim);
		
		adept = (FontEditText) findViewById(R.id.adept);
		join_des = (FontEditText) findViewById(R.id.join_des);
		
		
		office = (FontEditText) findViewById(R.id.office);
		tel = (FontEditText) findViewById(R.id.tel);
		
		work_card_img = (ImageView)findViewById(R.id.work_card_img);
		qualification_card_img = (ImageView)findViewById(R.id.qualification_card_img);
		user_pic_img = (ImageView)findViewById(R.id.user_pic_img);
		
		qualification_card_del = (ImageView)findViewById(R.id.qualification_card_del);
		work_card_del = (ImageView)findViewById(R.id.work_card_del);
		user_pic_del = (ImageView)findViewById(R.id.user_pic_del);
	
	}

	@Override
	protected void initdata() {
		// These values come from the previous registration screen; an extra that was not supplied
		// leaves its field null, and it is passed on as-is to `HttpPostDate.join`.
		join_phone=getIntent().getStringExtra("join_phone");
		join_name=getIntent().getStringExtra("join_name");
		code = getIntent().getStringExtra("code");
		password = getIntent().getStringExtra("password");
		sex= getIntent().getStringExtra("sex");
		join_job= getIntent().getStringExtra("join_job");
		join_office= getIntent().getStringExtra("join_office");
		join_hospital= getIntent().getStringExtra("join_hospital");
		
	}

	@Override
	protected void setOnClickListener() {
		//工作证的点击
		work_card_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker opens only while the slot is empty, so a filled slot must be cleared
				// with its delete button before it can be replaced.
				if(workFilePath.equals("")){
					type = 1;
					remindReplyInfo();
				}
				
			}
		});
		//资格证的点击
		qualification_card_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(qualificationFilePath.equals("")){
					type = 2;
					remindReplyInfo();
				}
			}
		});
		//照片的点击
		user_pic_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(userFilePath.equals("")){
					remindReplyInfo();
					type = 3;
				}
			}
		});
		//资格证的删除
		qualification_card_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Hiding the delete icon, restoring the placeholder and resetting the path to ""
				// returns the slot to the empty state that both the picker guard and the
				// `goRelease` checks test for.
				qualification_card_del.setVisibility(View.GONE);
				qualification_card_img.setImageResource(R.drawable.regist_card);
				qualificationFilePath="";
			}
		});
		//工作证的删除
		work_card_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				work_card_del.setVisibility(View.GONE);
				work_card_img.setImageResource(R.drawable.regist_card);
				workFilePath="";
			}
		});
		//照片的删除
		user_pic_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				user_pic_del.setVisibility(View.GONE);
				user_pic_img.setImageResource(R.drawable.regist_headpic);
				userFilePath="";
			}
		});
		
	}
	
	public void goBack(View v){
		finish();
	}
	/**
	 * 判断数据
	 */
	protected boolean  isClick = true;
	/**
	 * `isClick` is cleared just before the upload starts and set back only in the upload callback,
	 * so repeated taps while a request is in flight get a wait message instead of a second
	 * submission.
	 */
	public void goRelease(View v){
		if(isClick){
			
			
			
			// Checks run in a fixed order and only the first failure is reported: area code at
			// least 3 trimmed characters, phone 6 to 11, specialty and introduction at least 10
			// each, then portrait, qualification card and work card must all have paths.
			if(office.getText().toString().trim().length() <3){
				Toast.makeText(context, "请输入区号并且不小于3个字符", Toast.LENGTH_LONG).show();
				
			}else if(tel.getText().toString().trim().length() >= 6 && tel.getText().toString().trim().length() <= 11){
				
				if(adept.getText().toString().trim().length() < 10){
					Toast.makeText(context, "请输入擅长专业领域并且不小于10个字符", Toast.LENGTH_LONG).show();
					
				}else if(join_des.getText().toString().trim().length() < 10){
					Toast.makeText(context, "请输入个人简介并且不小于10个字符", Toast.LENGTH_LONG).show();
					
				}else if(userFilePath.equals("")){
					
					Toast.makeText(context, "请上传头像", Toast.LENGTH_LONG).show();
					
				}else if(qualificationFilePath.equals("")){
					Toast.makeText(context, "请上传资格证", Toast.LENGTH_LONG).show();
				}else if(workFilePath.equals("")){
					Toast.makeText(context, "请上传工作证", Toast.LENGTH_LONG).show();	
				}else{
					isClick = false;
					join_Add();
					
				}
				
			}else{
				Toast.makeText(context, "请输入正确的电话号码或手机号码", Toast.LENGTH_LONG).show();
				
			}
		}else{
			Toast.makeText(context, "服务器正在响应,请稍后再点", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 弹出窗口
	 */
	public void remindReplyInfo() {
		String[] items2 = { "相机", "本地相册"};
		DialogUtils.createDialog(this, items2, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case 0:
					// The camera branch needs mounted external storage because the target file is
					// created there and its path is stored before launch, so the camera app writes
					// straight to that file through EXTRA_OUTPUT.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// The current time in milliseconds makes the file name, so each new
						// capture gets its own file.
						String imgpath = System.currentTimeMillis() + ".jpg";
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						switch (type) {
						case 1:
							workFilePath = IOUtils.getExternalDirForRecord().toString()+"/"+imgpath;
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(workFilePath)));
							break;
						case 2:
							qualificationFilePath = IOUtils.getExternalDirForRecord().toString()+"/"+imgpath;
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(qualificationFilePath)));
							break;
						case 3:
							userFilePath = IOUtils.getExternalDirForRecord().toString()+"/"+imgpath;
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(userFilePath)));
							break;
						default:
							break;
						}
						
						// Request code 0 routes the camera result to the first branch of
						// `onActivityResult`.
						startActivityForResult(intent, 0);
					} else {
						Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
					}
					break;
				case 1:
					
					// The gallery result comes back with request code 1 and is handled by the
					// second branch of `onActivityResult`, which saves a copy to a new path.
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

			// A cancelled camera wrote no file: the slot's path is cleared again.
			if (resultCode != RESULT_OK) {
				// The camera branch stores the path before launch, so it has to be cleared here on
				// cancel or the slot would count as filled with no image behind it.
				if (type == 1) workFilePath = "";
				if (type == 2) qualificationFilePath = "";
				if (type == 3) userFilePath = "";
				break;
			}
			switch (type) {
			case 1:
				// Integer division turns the byte count into whole megabytes, rounded down: a
				// 2,900,000-byte file gives 2 and is shown directly, while 3,500,000 bytes gives 3
				// and passes the `pic_m > 2` test, so only files of 3,145,728 bytes or more are
				// rewritten by `Sava`.
				pic_m = FileUtils.getFileSize(workFilePath)/1024/1024;
				work_card_del.setVisibility(View.VISIBLE);
				break;
			case 2:
				pic_m = FileUtils.getFileSize(qualificationFilePath)/1024/1024;
				qualification_card_del.setVisibility(View.VISIBLE);
				break;
			case 3:
				pic_m = FileUtils.getFileSize(userFilePath)/1024/1024;
				user_pic_del.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			// Large files are decoded and saved off the main thread by `Sava`, which sets the
			// image view when it finishes; smaller files are decoded and shown right away.
			if(pic_m > 2){
				new Sava().execute();
			}else{
				switch (type) {
				case 1:
					work_card_img.setImageBitmap(ImageUtils.BitmapFromFile(context, workFilePath));
					
					break;
				case 2:
					qualification_card_img.setImageBitmap(ImageUtils.BitmapFromFile(context, qualificationFilePath));
					break;
				case 3:
					user_pic_img.setImageBitmap(ImageUtils.BitmapFromFile(context, userFilePath));
					break;
				default:
					break;
				}
			}
			break;

		case 1:
			
			// Only a result carrying a content Uri is processed; with no Uri the slot and its path
			// are left as they were.
			if (data != null && data.getData() != null) {
				if (data != null) {
					ContentResolver resolver = getContentResolver();
					Uri originalUri = data.getData();
					try {
						// The picked image is decoded from the content Uri, then
						// `ImageUtils.setMinSize` writes it to a new file under the external
						// record directory, so the form always uploads a local copy rather than
						// the gallery original.
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
						String imgpath = System.currentTimeMillis()+".jpg";
						switch (type) {
						case 1:
							workFilePath = IOUtils.getExternalDirForRecord().toString()+"/"+imgpath;
							ImageUtils.setMinSize(context, bitmap, 100, workFilePath);
							// The size is measured on the copy just written, not on the gallery
							// original, and uses the same whole-megabyte rounding and 3 MB cut-off
							// as the camera branch.
							pic_m = FileUtils.getFileSize(workFilePath)/1024/1024;
							work_card_del.setVisibility(View.VISIBLE);
							
							break;
						case 2:
							qualificationFilePath = IOUtils.getExternalDirForRecord().toString()+"/"+imgpath;
							ImageUtils.setMinSize(context, bitmap, 100, qualificationFilePath);
							pic_m = FileUtils.getFileSize(qualificationFilePath)/1024/1024;
							qualification_card_del.setVisibility(View.VISIBLE);
							break;
						case 3:
							userFilePath = IOUtils.getExternalDirForRecord().toString()+"/"+imgpath;
							ImageUtils.setMinSize(context, bitmap, 100, userFilePath);
							pic_m = FileUtils.getFileSize(userFilePath)/1024/1024;
							
							user_pic_del.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
						
						if(pic_m > 2){
							new Sava().execute();
						}else{
							switch (type) {
							case 1:
								// For small files the bitmap already decoded from the Uri is
								// shown, which saves decoding the saved copy a second time.
								work_card_img.setImageBitmap(bitmap);
								break;
							case 2:
								qualification_card_img.setImageBitmap(bitmap);
								break;
							case 3:
								user_pic_img.setImageBitmap(bitmap);
								break;
							default:
								break;
							}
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
	
	/**
	 * Rewrites the photo of the slot named by `type` in place on a worker thread and then shows
	 * the result; it reads `type` and `pic_m` from the activity when it runs rather than receiving
	 * them as parameters.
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
				 bitmap = ImageUtils.BitmapFromFile(context, workFilePath);
				// `saveImg` gets the whole-megabyte size and overwrites the same path, so the path
				// stored for upload now names the rewritten file.
				ImageUtils.saveImg(context, bitmap, pic_m, workFilePath);
				break;
			case 2:
				bitmap = ImageUtils.BitmapFromFile(context, qualificationFilePath);
				ImageUtils.saveImg(context, bitmap, pic_m, qualificationFilePath);
				break;
			case 3:
				bitmap = ImageUtils.BitmapFromFile(context, userFilePath);
				ImageUtils.saveImg(context, bitmap, pic_m, userFilePath);
				break;
			default:
				break;
			}
			
			System.out.println(pic_m+"===拍照图片大于2m"+pic_m);
			// The bitmap used for the rewrite is released here because `onPostExecute` decodes the
			// file again from its path.
			if(bitmap!=null) bitmap.recycle();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread: it closes the dialog opened in `onPreExecute` and loads the
			// rewritten file into the slot's view.
			closeDialog();
			switch (type) {
			case 1:
				work_card_img.setImageBitmap(ImageUtils.BitmapFromFile(context, workFilePath));
				break;
			case 2:
				qualification_card_img.setImageBitmap(ImageUtils.BitmapFromFile(context, qualificationFilePath));
				break;
			case 3:
				user_pic_img.setImageBitmap(ImageUtils.BitmapFromFile(context, userFilePath));
				break;
			default:
				break;
			}
			
 		}

	}
	/**
	 * 医生认证接口
	 */
	public void join_Add(){
		showProgressDialog();
		// The phone number is sent as area code and number joined by a hyphen, for example "010"
		// and "12345678" become "010-12345678"; the three file paths are passed in the order
		// portrait, qualification card, work card.
		ArrayList<NameValuePair> valuePairs = HttpPostDate.join(context, join_name, sex, join_phone, join_hospital, join_office, join_job, code, password, office.getText().toString().trim()+"-"+tel.getText().toString().trim(), adept.getText().toString().trim(), userFilePath, qualificationFilePath, workFilePath, join_des.getText().toString().trim());
		// The upload field names are listed in the same order as the three file paths passed to
		// `HttpPostDate.join`: portrait, qualification card, work card.
		ArrayList<String> listFile = new ArrayList<String>();
		listFile.add("photo");
		listFile.add("qualification_card");
		listFile.add("work_card");
		new AaynctaskUtil(context, "join.php", valuePairs, listFile, new Callback<String>() {
			@Override
			public void onCallback(String json) {
				closeDialog();
				// Re-enables submission whatever the outcome, so after a failure the user can
				// correct the form and try again.
				isClick = true;
				if (json != null) {
					String run_number = JsonUtil.getrun_Number(json);
					// The run number is parsed as an integer: 1 is success, 11 goes to
					// `UserUtil.userPastDue`, and any other value shows the stored server message.
					switch (Integer.parseInt(run_number)) {
					case 1:
						Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
						Util.setRun_mess("");
						// On success every activity registered in
						// `DoctorApplication.registActivities` is finished, and then this one,
						// which ends the registration flow.
						List<Activity> registActivities= DoctorApplication.registActivities;
						for(Activity activity :registActivities	 ){
							activity.finish();
						}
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
				} else {
					// A null response is reported as a network error; the form and photo paths are
					// kept so the user can submit again.
					Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
				}
			}
		});		
	
		
	}
	
}
