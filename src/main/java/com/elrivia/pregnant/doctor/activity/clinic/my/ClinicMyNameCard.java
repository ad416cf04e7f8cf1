/*
 * Shows the doctor's business card from a Clinic_Doctor passed in the intent under
 * "clinic_Doctor": photo, name, department with title, hospital, and the visiting-card image that
 * the caption calls a QR code. Images are loaded by async tasks that receive the image views, each
 * tagged with its URL beforehand. goRelease rebuilds the Umeng share setup through shareUmen, then
 * opens the share panel with Tencent, QQ, QZone and Sina removed and WeChat friend and Moments
 * handlers added.
 */
package com.elrivia.pregnant.doctor.activity.clinic.my;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.DoctorPotoImageHttpTask;
import com.elrivia.pregnant.doctor.asynctask.WeiXinImageHttpTask;
import com.elrivia.pregnant.doctor.model.Clinic_Doctor;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.Util;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/** 
 * 
 * 类名称：ClinicMyNameCard   医生名片
 */
public class ClinicMyNameCard extends BaseActivity{

	private LinearLayout lin_right;  
	private ImageView imv_right;
	private Clinic_Doctor clinic_Doctor;
	private ImageView faceimg;
	private TextView username;
	private TextView department_name;
	private TextView hospital_name;
	private ImageView doctor_visiting_card;
	private TextView share_name;
	//友盟分享
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.clinicmynamecards);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("我的名片");
		lin_right = (LinearLayout) findViewById(R.id.lin_right);
		// Shows the right-hand title slot, with the share drawable as its background.
		lin_right.setVisibility(View.VISIBLE);
		imv_right = (ImageView) findViewById(R.id.imv_right);
		imv_right.setBackgroundResource(R.drawable.share);
		faceimg = (ImageView) findViewById(R.id.faceimg);
		doctor_visiting_card = (ImageView) findViewById(R.id.doctor_visiting_card);
		username = (TextView) findViewById(R.id.username);
		department_name = (TextView) findViewById(R.id.department_name);
		hospital_name = (TextView) findViewById(R.id.hospital_name);
		share_name = (TextView) findViewById(R.id.share_name);
	}

	@Override
	protected void initdata() {
	    // clinic_Doctor must be present in the intent; every line below dereferences it without a
	    // null check.
	    clinic_Doctor = (Clinic_Doctor)getIntent().getSerializableExtra("clinic_Doctor");
		// The URL is set as the view's tag before the view is handed to the task.
		faceimg.setTag(clinic_Doctor.getDoctor_photo());
		DoctorPotoImageHttpTask doctorPotoImageHttpTask = new DoctorPotoImageHttpTask(context);
		doctorPotoImageHttpTask.execute(faceimg);
		  username.setText(clinic_Doctor.getDoctor_name());
		  department_name.setText(clinic_Doctor.getDepartment_name()+"  "+clinic_Doctor.getProfessional_name()); 
		  hospital_name.setText(clinic_Doctor.getHospital_name());
		  share_name.setText("扫描二维码查看"+clinic_Doctor.getDoctor_name()+"医生出诊信息");
		  doctor_visiting_card.setTag(clinic_Doctor.getDoctor_visiting_card());
		  WeiXinImageHttpTask weiXinImageHttpTask = new WeiXinImageHttpTask(context,200,200);
		  weiXinImageHttpTask.execute(doctor_visiting_card);
	}
	

	@Override
	protected void setOnClickListener() {

	}
	
	public void goBack(View view){
		finish();
	}
	
	/**
	 * shareUmen runs before openShare on every tap, so the shared content always reflects the
	 * current clinic_Doctor.
	 */
	public void goRelease(View view){
		shareUmen();
		mController.openShare(this, false);
	}
	
	private void shareUmen(){
		String title = "扫描二维码关注医生信息";
		String content = "扫一扫下面的二维码图案就能关注医生出诊信息";
		String news_wap = clinic_Doctor.getShare_url();
		// The local image file name is the MD5 string of the visiting-card URL, looked up in the
		// external record directory.
		String img = Util.getMD5Str(clinic_Doctor.getDoctor_visiting_card());

		String appID = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// These four platforms are removed before the WeChat handlers are registered.
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);

		UMWXHandler wxHandler = new UMWXHandler(context, appID, appSecret);
		wxHandler.addToSocialSDK();

		UMWXHandler wxCircleHandler = new UMWXHandler(context, appID, appSecret);
		// Uses the same credentials as the friend handler; setToCircle(true) makes this one the
		// Moments target.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);

		weixinContent.setTargetUrl(news_wap);
		// Image fallback: an empty card URL, or a local file that does not decode to a bitmap,
		// uses R.drawable.icon instead; a null card URL throws here.
		if(!clinic_Doctor.getDoctor_visiting_card().equals("")){
			Bitmap bitmap = ImageUtils.BitmapFromFile(context,IOUtils.getExternalDirForRecord().toString()+"/"+img);
			if(bitmap!=null){
				weixinContent.setShareImage(new UMImage(context, bitmap));
			}else{
				weixinContent.setShareImage(new UMImage(context, R.drawable.icon));// 默认图
			}
		}else{
			weixinContent.setShareImage(new UMImage(context, R.drawable.icon));// 默认图
		}

		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		// Moments content repeats the friend content: same text, title, URL and image rule, with
		// the bitmap decoded again from the same file.
		circleMedia.setShareContent(content);
		circleMedia.setTitle(title);
		circleMedia.setTargetUrl(news_wap);
		if(!clinic_Doctor.getDoctor_visiting_card().equals("")){
			Bitmap bitmap = ImageUtils.BitmapFromFile(context,IOUtils.getExternalDirForRecord().toString()+"/"+img);
			if(bitmap!=null){
				circleMedia.setShareImage(new UMImage(context, bitmap));
			}else{
				circleMedia.setShareImage(new UMImage(context, R.drawable.icon));// 默认图
			}
		}else{
			circleMedia.setShareImage(new UMImage(context, R.drawable.icon));// 默认图
		}
		mController.setShareMedia(circleMedia);
	}

}
