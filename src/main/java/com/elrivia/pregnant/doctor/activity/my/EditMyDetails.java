/*
 * Edits the doctor's profile: the "user" extra fills the name and hospital fields, the "job_adept"
 * extra fills the specialty field, and ListImageHttpTask is given the avatar view, tagged with the
 * photo address. Tapping the avatar offers camera or album, and either way the image ends up in a
 * file under the external record directory, whose path is kept in FilePath. Files over 2 by the
 * pic_m measure are re-saved by Sava in the background before being shown. The save button,
 * through goRight, posts the specialty text and FilePath to user_info_set.php with "user_photo" as
 * the upload field.
 */
package com.elrivia.pregnant.doctor.activity.my;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.elrivia.pregnant.doctor.asynctask.AaynctaskUtil;
import com.elrivia.pregnant.doctor.asynctask.ListImageHttpTask;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.utils.DialogUtils;
import com.elrivia.pregnant.doctor.utils.FileUtils;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;

public class EditMyDetails extends BaseActivity{
	private ImageView faceimg;
	private User user;
	private TextView username,hospital_name,hospital_province;
	private EditText user_job_adept;
	private LinearLayout title_right_tv_lin;
	private TextView title_right_tv;
	/**
	 * Stays empty until a camera or album image has been stored.
	 */
	private String FilePath = "";
	private String cameraPath = "";//相机写入的路径
	private String job_adept;	
	
	/**
	 * Whole units from integer division by 1024 twice, truncated: a size of 3,500,000 gives 3, and
	 * 2,900,000 gives 2, which does not pass the > 2 check.
	 */
	private int pic_m=0;
	
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.editmydetails);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("个人资料");
		title_right_tv_lin=(LinearLayout)findViewById(R.id.title_right_tv_lin);
		title_right_tv_lin.setVisibility(View.VISIBLE);
		title_right_tv=(TextView)findViewById(R.id.title_right_tv);
		title_right_tv.setText("保存");
		faceimg=(ImageView)findViewById(R.id.faceimg);
		username=(TextView)findViewById(R.id.username);
		hospital_province=(TextView)findViewById(R.id.hospital_province);
		hospital_name=(TextView)findViewById(R.id.hospital_name);
		user_job_adept=(EditText)findViewById(R.id.user_job_adept);
		
	}

	@Override
	protected void initdata() {
		user=(User) getIntent().getExtras().getSerializable("user");	
		job_adept=getIntent().getStringExtra("job_adept");
		user_job_adept.setText(job_adept);
		username.setText(user.getNike_name());
		hospital_name.setText(user.getHospital_name());
		hospital_province.setText(user.getHospital_city()+"    "+user.getHospital_province());
		faceimg.setTag(user.getUser_photo());
		ListImageHttpTask listImageHttpTask=new ListImageHttpTask(context);
		listImageHttpTask.execute(faceimg);
	}

	@Override
	protected void setOnClickListener() {
		faceimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "faceimg", "头像修改");
				remindReplyInfo();
			}
		});
	}

	public void goBack(View v){
		finish();
	}
	public void goRight(View v){
		user_info_set();
	}
	
	
	public void remindReplyInfo() {		
		final String[] items2 = new String[] { "相机","本地相册"};
		DialogUtils.createDialog(this, items2, "",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cases 0 and 1 follow the order of items2.
						switch (v.getId()) {
						case 0:// 相机
							// The photo file goes to external storage, so the camera is offered
							// only while that storage is mounted.
							if (Environment.getExternalStorageState().equals(
									android.os.Environment.MEDIA_MOUNTED)) {
								// A name built from the current time in milliseconds gives each
								// capture its own file.
								String imgpath = System.currentTimeMillis() + ".jpg";
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// The path is kept in a field because the capture intent writes to
								// EXTRA_OUTPUT. onActivityResult then takes it as FilePath once a
								// photo was taken.
								cameraPath = IOUtils.getExternalDirForRecord().toString()+ "/" + imgpath;
								intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(cameraPath))); // 保存文件路径
								// Request code 0 routes the camera result to case 0 of
								// onActivityResult; case 1 there expects the album result to
								// arrive with request code 1.
								startActivityForResult(intent, 0);
							} else{
									Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
							}
							break;

						case 1:// 本地相册
								ImageUtils.toGallery(context);
							break;
						}
					}
				}).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
        case 0:{//拍照后的回调函数	
        	// A cancelled camera wrote nothing: the photo shown and FilePath stay as they were.
        	if(resultCode!=RESULT_OK){
        		break;
        	}
        	FilePath=cameraPath;
        	// Example: a file size of 5,000,000 gives 4, so Sava shrinks the file; 2,000,000 gives
        	// 1, and the file is shown as it is.
        	pic_m=FileUtils.getFileSize(FilePath)/1024/1024;
			if(pic_m>2){	
				new Sava().execute();
			}else{
				faceimg.setImageBitmap(ImageUtils.BitmapFromFile(context,FilePath));	
			}		
			break;
		}
        case 1:{//相册选择
    		// Nothing happens unless the album returned data carrying a Uri.
    		if (data != null)
    				if (data.getData() != null)
    					if (data != null) {
    						ContentResolver resolver = getContentResolver();
    						Uri originalUri = data.getData(); // 获得图片的uri
    						try {
    							// The chosen image is decoded in full and written through
    							// setMinSize, with 100 passed, to a new file; the same size check
    							// then applies. FilePath is assigned before the write, so if the
    							// write throws, FilePath still names the new path and the
    							// exception is only printed.
    							Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
    							String imgpath = System.currentTimeMillis() + ".jpg";
    							FilePath = IOUtils.getExternalDirForRecord().toString() + "/" + imgpath;
    							ImageUtils.setMinSize(context, bitmap, 100, FilePath);
    							pic_m = FileUtils.getFileSize(FilePath) /1024 /1024;
    							if (pic_m > 2) {
    								new Sava().execute();
    							} else {
    								faceimg.setImageBitmap(ImageUtils.BitmapFromFile(context, FilePath));
    							}
    							// The decoded bitmap is recycled once the file has been written.
    							if(bitmap!=null){
    								bitmap.recycle();
    							}							
    						} catch (Exception e) {
    							e.printStackTrace();
    						}
    					}	
    		break;    	
		}
		}
	}
	/**
	 * The dialog opens before the request and closes first in the callback. The specialty text and
	 * FilePath are sent, with three empty strings for the other parameters. Result codes are
	 * handled as in the bank screen: 1 sets Util.setEditMy(true), 11 means the login has expired,
	 * and any other code shows and then clears the stored message.
	 */
	public void user_info_set(){
		showProgressDialog();
		ArrayList<NameValuePair> params=HttpPostDate.user_info_set(context, user_job_adept.getText().toString(), FilePath,
				"","","");
		ArrayList<String> uploadfile=new ArrayList<String>();
		uploadfile.add("user_photo");
		new AaynctaskUtil(context,"user_info_set.php", params,uploadfile, new Callback<String>() {
			@Override
			public void onCallback(String result) {
				closeDialog();
				if (result != null) {
					String run_number = JsonUtil.getrun_Number(result);
					switch (Integer.parseInt(run_number)) {
					case 1:
						Util.setEditMy(true);
						Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
						break;
					case 11://密码过期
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
	 * Reads the FilePath and pic_m fields when it runs, re-saves the file at that path through
	 * ImageUtils.saveImg, and shows the result once done; the decoded bitmap is recycled after
	 * saving.
	 */
	public class Sava extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {// 最开始执行的
			super.onPreExecute();
			showProgressDialog();
		}
		
		@Override
		protected String doInBackground(String... params) {// 执行中
			Bitmap bitmap1 = ImageUtils.BitmapFromFile(context, FilePath);
			ImageUtils.saveImg(context, bitmap1, pic_m, FilePath);
			System.out.println(pic_m+"===拍照图片大于2m"+pic_m); 
			if(bitmap1!=null){
				bitmap1.recycle();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {// 执行之后在doInBackground之后
			closeDialog();
			faceimg.setImageBitmap(ImageUtils.BitmapFromFile(context,FilePath));
		}
	}
}
