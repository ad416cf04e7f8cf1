/*
 * Shows the signed-in doctor's profile: name, department, title, hospital, follower count, a
 * base64-decoded introduction, a banner of two background images and the doctor's speciality tags
 * laid out in wrapping rows. initdata requests the profile through user_info only when a network
 * is available. The callback parses the result into clinic_Doctor and fills the text views. It
 * then posts a message to handler, which sets up the banner, and builds tag views that are packed
 * into rows of ll_good by measured width. Both edit links open editors with request code 0, and
 * onActivityResult reloads the whole profile when an editor returns data.
 */
package com.elrivia.pregnant.doctor.activity.clinic.my;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.ClinicAaynctaskUtil;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.interfaces.ChatCallback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Clinic_Doctor;
import com.elrivia.pregnant.doctor.model.Clinic_Doctor_Tag;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.StringUtil;
import com.elrivia.pregnant.doctor.utils.UITools;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

/** 
 * 
 * 类名称：ClinicMyDetails   医生详情
 */
public class ClinicMyDetails extends BaseActivity{
	
	private TextView tv_introduction_edit;  //个人资料修改
	private TextView tv_good_edit;
	private LinearLayout ll_good;
	/**
	 * Last parsed profile, null until the first successful load; the edit links and the banner
	 * handler do nothing while it is null.
	 */
	private Clinic_Doctor clinic_Doctor;
	private TextView username;
	private TextView department_name;
	private TextView hospital_name;
	private TextView doctor_info_tv;
	private TextView professional_name;
	private TextView doctor_attention;
	private MyViewPager myViewPager;
	/**
	 * Usable width of ll_good, fetched once from UITools on the first row-width check and then
	 * cached; 0 means it has not been measured yet.
	 */
	private int avaiableSpaceWidth = 0; 
	/**
	 * Sequential index into tagColors, not a random one. It runs 0..9 and wraps, so tags take the
	 * colours in order.
	 */
	private int colorIndex = 0;
	/**
	 * Ten background colours cycled by getChildItemView, whose wrap check keeps colorIndex within
	 * this array's bounds.
	 */
	private int[] tagColors = { R.color.clinic_sc_01,
			R.color.clinic_sc_02,
			R.color.clinic_sc_03,
			R.color.clinic_sc_04,
			R.color.clinic_sc_05, 
			R.color.clinic_sc_06,
			R.color.clinic_sc_07,
			R.color.clinic_sc_08,
			R.color.clinic_sc_09, 
			R.color.clinic_sc_10};
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.clinicmydetails);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("医生详情");
		tv_introduction_edit = (TextView) findViewById(R.id.tv_introduction_edit); 
		tv_good_edit = (TextView) findViewById(R.id.tv_good_edit);
		ll_good = (LinearLayout) findViewById(R.id.ll_good);
		username = (TextView) findViewById(R.id.username);
		department_name = (TextView) findViewById(R.id.department_name);
		hospital_name = (TextView) findViewById(R.id.hospital_name);
		doctor_info_tv = (TextView) findViewById(R.id.doctor_info_tv);
		professional_name = (TextView) findViewById(R.id.professional_name);
		doctor_attention = (TextView) findViewById(R.id.doctor_attention);
		myViewPager = (MyViewPager) findViewById(R.id.myviewpager);
	}

	@Override
	protected void initdata() {
	    // Without a network the profile is never requested and the views keep their layout
	    // defaults.
	    if(NetworkUtil.isNetwork(context)){
	    	user_info();
	    }else{
	    	Toast.makeText(context,"请连接网络", Toast.LENGTH_LONG).show();
	    }
	    
	}
	

	@Override
	protected void setOnClickListener() {
		tv_introduction_edit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Ignored until a load has filled clinic_Doctor; the introduction is passed still
				// base64-encoded, and the editor decodes it itself.
				if(clinic_Doctor!=null){
					Intent intent =  new Intent(context,EditClinicMyDetails.class);
					intent.putExtra("doctor_info", clinic_Doctor.getDoctor_info());
					startActivityForResult(intent, 0);
				}
			}
		});
		tv_good_edit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if(clinic_Doctor!=null){
					Intent intent =  new Intent(context,AlterBeGoodAtActivity.class);
					// The whole profile goes as a serializable extra; both editors use request
					// code 0, which onActivityResult handles the same way.
					intent.putExtra("clinic_Doctor", clinic_Doctor);
					startActivityForResult(intent, 0);
				}
			}
		});
	}
	
	public void goBack(View view){
		finish();
	}
	
	/**
	 * 获取当前行剩余可用宽度
	 * @param itemRowLayout
	 * @return
	 */
	private int getReleaseRowLayoutWidth(LinearLayout itemRowLayout){
		// Remaining width is the cached available width minus the measured width of every child
		// already in the row, e.g. 600 available with tags of 200 and 150 leaves 250; an empty row
		// returns the full width.
		if(avaiableSpaceWidth == 0){
			avaiableSpaceWidth = UITools.getAvaiableSpaceWidth(context, ll_good); 
		}
		int totalSize = avaiableSpaceWidth;
		if(itemRowLayout.getChildCount() > 0){
			for (int i = 0; i < itemRowLayout.getChildCount(); i++) {
				View childView = itemRowLayout.getChildAt(i);
				int childViewWidth = UITools.getViewMeasureWidth(childView);
				totalSize = totalSize - childViewWidth;
			}
			return totalSize;
		}else{
			return totalSize;
		}
	}
    /**
     * 医生标签
     * @param doctor_Tag
     * @return
     */
	private View  getChildItemView(final Clinic_Doctor_Tag doctor_Tag){
		if(colorIndex > 9){
			colorIndex = 0;
		}
		View childItemView = LayoutInflater.from(context).inflate(R.layout.item_search_key, null);
		final TextView title_text=(TextView) childItemView.findViewById(R.id.tv);
		// The colour is read before colorIndex advances, so the first tag gets clinic_sc_01;
		// colorIndex is not reset between loads, so a reload continues the cycle where the
		// previous one stopped.
		title_text.setBackgroundColor(this.getResources().getColor(tagColors[colorIndex]));
		colorIndex=colorIndex+1;
		title_text.setText(doctor_Tag.getDisease_name());
		// The view's tag holds the disease name text.
		childItemView.setTag(title_text.getText().toString());
		childItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			}
		});
		return childItemView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An editor that returns without a data intent, for example after back is pressed, causes
		// no reload; resultCode is not checked.
		switch(requestCode){
			case 0:
				if(data!=null){
					user_info();
				}
			break;
		} 
	}
	 
	private void user_info(){
		// The dialog is closed at the start of the callback for both null and non-null results.
		showProgressDialog(); 
		ArrayList<NameValuePair> params = HttpPostDate.clinic_user_Info(context); 
		ArrayList<String> fileTags = new ArrayList<String>();
		new ClinicAaynctaskUtil(context,"user_info", params,fileTags,new Callback<String>(){
			@Override
			public void onCallback(String result) {
				closeDialog();
				if(result!=null){
					// Old rows go first so that a reload after editing does not append a second
					// set of tags.
					ll_good.removeAllViews();//1  清空旧标签
					  clinic_Doctor = JsonUtil.getClinic_Doctor(result); 
					// Branches on the run number held by Util: 1 shows the profile, 11 goes to
					// UserUtil.userPastDue, and any other value shows Util's run message and then
					// clears it; a non-numeric value makes Integer.parseInt throw.
					switch(Integer.parseInt(Util.getRun_number())){
					case 1:
						  username.setText(clinic_Doctor.getDoctor_name());
						  department_name.setText(clinic_Doctor.getDepartment_name());
						  professional_name.setText(clinic_Doctor.getProfessional_name()); 
						  hospital_name.setText(clinic_Doctor.getHospital_name());
						  doctor_attention.setText("粉丝"+clinic_Doctor.getDoctor_attention());
						  doctor_info_tv.setText(StringUtil.base64decode(clinic_Doctor.getDoctor_info()));  
						  Message msg = new Message();
						  // The banner is built in handler rather than inline, so it runs in a
						  // later message-queue turn after these views are filled.
						  handler.sendMessage(msg);
						  //2  生成标签视图
						  List<View> viewList = new ArrayList<View>();
						  for (Clinic_Doctor_Tag clinic_Doctor_Tag : clinic_Doctor.getDoctor_Tags()) {
							  viewList.add(getChildItemView(clinic_Doctor_Tag));
						  }
						  //3   如果超过一行则自动换行 
						  LinearLayout itemRowLayout = UITools.getRowLinearLayout(context,ll_good);
						  for (int i = 0; i < viewList.size(); i++) {
							  View childView = viewList.get(i);
							  // Greedy packing: a tag goes into the current row if it fits the
							  // remaining width, otherwise into a fresh row; with 250 left, a
							  // 300-wide tag starts a new row.
							  if(getReleaseRowLayoutWidth(itemRowLayout) >= UITools.getViewMeasureWidth(childView)){
						    	    itemRowLayout.addView(childView);
						      }else{
						    	  itemRowLayout = UITools.getRowLinearLayout(context,ll_good);
						    	  itemRowLayout.addView(childView);
						      }
						  } 
					break;
					case 11:
						UserUtil.userPastDue(context);
					break;
					default:
						alertToast(Util.getRun_mess(),Toast.LENGTH_SHORT);
						 Util.setRun_mess("");
					break;
					}
			 	 }else{
			 		Toast.makeText(context,"网络异常", Toast.LENGTH_LONG).show();
			 	 }
			}
		});
	} 
	
	/**
	 * 异步刷新ui
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Handles the message posted by user_info; the banner is built only when the first
			// background image URL is non-null, and it is then given both URLs.
			if(clinic_Doctor!=null){
				if(clinic_Doctor.getDoctor_bgimg1()!=null){
					  ArrayList<String> imgStrings = new ArrayList<String>();
					  imgStrings.add(clinic_Doctor.getDoctor_bgimg1());
					  imgStrings.add(clinic_Doctor.getDoctor_bgimg2());
					  myViewPager.initData(imgStrings,true,R.drawable.point1,R.drawable.point2, 5000, new ChatCallback(){
						  @Override
						  public void onCallback(String pChatValue,int PchatFlg) {
							 
						  }
					  }); //实例化分页对象  必须调用
				}
			}
		}
	};
	
}
