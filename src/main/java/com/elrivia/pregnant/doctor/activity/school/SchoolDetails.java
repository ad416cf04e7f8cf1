/*
 * Shows one course: it loads the course's details by the id passed in the intent, fills a list
 * header with them, then pages the course's comments into a pull-to-refresh list and lets the user
 * share the course. initdata starts the classroom_info task, and that task's onPostExecute fills
 * the header and then calls classroom_comment_list, so a pull-down refresh reloads the header and
 * the first comment page together. Paging state lives in start_num, isLoadMore and isonRefresh.
 * The refresh, load-more and sort listeners set these before each request, and the comment
 * callback reads them to choose between replacing and appending. Sharing needs classroom to be
 * loaded first, after which goRelease builds the share content from it through shareUmen.
 */
package com.elrivia.pregnant.doctor.activity.school;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.my.MySignActivity;
import com.elrivia.pregnant.doctor.adapter.SchoolDetailsAdapter;
import com.elrivia.pregnant.doctor.asynctask.AaynctaskUtil;
import com.elrivia.pregnant.doctor.asynctask.ListImageHttpTask;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.CircleComment;
import com.elrivia.pregnant.doctor.model.Classroom;
import com.elrivia.pregnant.doctor.model.SchoolComment;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.StringUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.FontTextView;
import com.elrivia.pregnant.doctor.view.RefreshListView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;

public class SchoolDetails extends BaseActivity {
	
	private RefreshListView browse_list;
	/**
	 * Holds every comment loaded so far across pages; its size is also the offset for the next
	 * load-more request and is compared with the server total to decide whether more pages remain.
	 */
	private ArrayList<SchoolComment> schoolComments = new ArrayList<SchoolComment>();
	//当前页数据的起始位置
	private int start_num =0;
	/**
	 * When true, classroom_comment_list shows a progress dialog and the callback closes it;
	 * pull-to-refresh sets it false so only the list's own indicator shows, and the callback sets
	 * it back to true afterwards.
	 */
	private boolean isonRefresh = true;
	/**
	 * Chooses in the comment callback whether the fetched page is appended to schoolComments
	 * (true) or replaces it (false).
	 */
	private boolean isLoadMore = false;
	private SchoolDetailsAdapter schoolDetailsAdapter;
	private LinearLayout lin_right,layout_order,ll_mycount;
	private ImageView imv_right;
	private String classroom_id;
	/**
	 * Total comment count reported by the server for the last comment request, read from Util
	 * after parsing.
	 */
	private int count = 0;
	//设置分享
		private UMSocialService mController = UMServiceFactory.getUMSocialService(
					"com.umeng.share");
	private TextView classroom_name,tv_order,user_memo;
	private ImageView user_photo,bms,mys,mysd,img_order;
	private FontTextView hospital_name,classroom_info_2,nike_name,time_tv,totalrows_user;
	/**
	 * Tracks which of the two sort states is shown; order is the value actually sent, "1" for the
	 * default state and "2" for the other.
	 */
	private boolean order_select = true;
	private String order="1";
	/**
	 * Null until classroom_info succeeds; goRelease and the owner click listener depend on it
	 * being set.
	 */
	private Classroom classroom;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.schooldetails);
	}
	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("课程详情");
		
		lin_right = (LinearLayout) findViewById(R.id.lin_right);
		lin_right.setVisibility(View.VISIBLE);
		imv_right = (ImageView) findViewById(R.id.imv_right);
		imv_right.setBackgroundResource(R.drawable.share);
		browse_list = (RefreshListView) findViewById(R.id.browse_list);
		Util.closeKeyboard(context, browse_list);
		// Load-more stays off until the first comment page shows there are more rows than were
		// returned.
		browse_list.setCanLoadMore(false);
		View mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.schooldetailsheader, null);
		// The course details and sort control live in this header view, so they scroll with the
		// comments and must be looked up through mHeaderView rather than the activity.
		browse_list.addHeaderView(mHeaderView);
		
		//找到头视图中相应的控件
		user_photo=(ImageView) mHeaderView.findViewById(R.id.user_photo);
		
		//课程信息
		hospital_name=(FontTextView) mHeaderView.findViewById(R.id.hospital_name);
		classroom_info_2=(FontTextView) mHeaderView.findViewById(R.id.classroom_info);
		nike_name=(FontTextView) mHeaderView.findViewById(R.id.nike_name);
		classroom_name=(TextView) mHeaderView.findViewById(R.id.classroom_name);
		totalrows_user=(FontTextView) mHeaderView.findViewById(R.id.totalrows_user);
		time_tv=(FontTextView) mHeaderView.findViewById(R.id.time_tv);
		user_memo=(TextView) mHeaderView.findViewById(R.id.user_memo);
		//排序
		layout_order=(LinearLayout) mHeaderView.findViewById(R.id.layout_order);
		tv_order=(TextView) mHeaderView.findViewById(R.id.tv_order);
		img_order=(ImageView) mHeaderView.findViewById(R.id.img_order);
		mysd=(ImageView) mHeaderView.findViewById(R.id.mysd);
		bms=(ImageView) mHeaderView.findViewById(R.id.bms);
		mys=(ImageView) mHeaderView.findViewById(R.id.mys);
		ll_mycount=(LinearLayout) mHeaderView.findViewById(R.id.ll_mycount);
	}

	@Override
	protected void initdata() {
		// Without a network the course is never loaded, so classroom stays null and sharing shows
		// the data-error toast.
		classroom_id = getIntent().getStringExtra("classroom_id");
		if(NetworkUtil.isNetwork(context) ){//网络是否可用
			new classroom_info().execute();
		}else{
			Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
		}
	}
	public void goBack(View v) {
		closeDialog();
		finish();
	}
	public void goRelease(View v) {
		// Refuses to share until classroom_info has produced a course with a non-blank name.
		if(classroom == null || TextUtils.isEmpty(classroom.getClassroom_name().trim())){
			Toast.makeText(SchoolDetails.this, "获取数据错误！", Toast.LENGTH_SHORT)
			.show();
		}else{
			//取图片文件名(去掉扩展名)作为本地图片名
			String[] str=classroom.getClassroom_photo().split("/");
			// Takes the last path segment of the photo URL and drops its last 4 characters,
			// assuming a 3-letter extension: "a/b/pic.jpg" gives "pic"; an empty photo stays "".
			// shareUmen looks for this name in the external record directory.
			String img=str[str.length-1];
			if(!classroom.getClassroom_photo().equals("")){
				img=img.substring(0, img.length()-4);
			}
			// The course info arrives base64-encoded and is decoded before it becomes share text;
			// the share handlers and content must be configured before openShare is called.
			shareUmen(classroom.getClassroom_name(), StringUtil .base64decode(classroom.getClassroom_info()), 
	    			img, classroom.getClassroom_url());
	    	// 点击分享按钮后的事件处理
	    	mController.openShare(this, false);
		}
	}
	@Override
	protected void setOnClickListener() {
		//RefreshListView的下拉刷新接口
		browse_list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Pull-down restarts from offset 0 in replace mode and reloads the course header
				// as well, because classroom_info chains into classroom_comment_list.
				isonRefresh=false;
				isLoadMore=false;
				start_num=0;
				new classroom_info().execute();
			
			}
		});
		//RefreshListView的上拉加载更多接口
		browse_list.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				//判断数据是否已经全部加载完毕
				if(schoolComments.size()!=Integer.valueOf(Util.getCount())){
					isLoadMore=true;
					isonRefresh = false;
					start_num = schoolComments.size();
					new classroom_info().execute();
				}else{
					browse_list.setCanLoadMore(false);
					alertToast("没有更多数据", Toast.LENGTH_SHORT);
				}
		
					
			}
		});
		//排序监听
				layout_order.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// order "1" is the default, with the label offering the other direction.
						// Each tap flips order and label, then reloads the comments from the start.
						if(order_select){
							order_select=false;
							order="2";
							tv_order.setText("正序查看");
							img_order.setBackgroundResource(R.drawable.zhengxu);
						}else{
							order_select=true;
							order="1";
							tv_order.setText("倒序查看");
							img_order.setBackgroundResource(R.drawable.daoxu);
						}
						// A new order invalidates the loaded pages, so the list is reset to offset
						// 0 in replace mode; only the comments are refetched, not the course
						// header.
						start_num=0;
						isLoadMore=false;
						classroom_comment_list();
					}
				});
	}

	

	/**
	 * 获取课程信息
	 */
	public class classroom_info extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.classroom_info(context, classroom_id);
		}
		@Override
		protected void onPostExecute(String result) {
			if(result != null){
				// The outcome is taken from the status that Util holds after the parse: 1 means
				// success, 11 goes to UserUtil.userPastDue, and any other value shows Util's
				// message.
				classroom = JsonUtil.getClassroom(result);
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					classroom_name.setText(classroom.getClassroom_name());
					nike_name.setText(classroom.getNike_name());
					// Both date strings need at least 16 characters in a "yyyy-MM-dd HH:mm..."
					// shape: the start keeps date plus hour and minute, the end keeps only its
					// HH:mm, giving "date HH:mm-HH:mm".
					String timesub=classroom.getClassroom_date().substring(0, 16)+"-"+classroom.getClassroom_end_date().substring(11, 16);
					time_tv.setText(timesub);
					hospital_name.setText(classroom.getHospital_name());
					//标志
					bms.setVisibility(View.VISIBLE);
					mys.setVisibility(View.GONE);
					
					totalrows_user.setText("报名数: "+classroom.getTotalrows_user()+"人");
					// Only when the course belongs to the logged-in user does the extra marker
					// show and the count row open MySignActivity for this course and its hospital
					// city.
					if(classroom.getUser_id().equals(MyPreferences.getUser(context).getUserid())){
						mysd.setVisibility(View.VISIBLE);
						ll_mycount.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent it= new Intent(context, MySignActivity.class);
								it.putExtra("city", classroom.getHospital_city());
								it.putExtra("classroom_id", classroom_id);
								startActivity(it);
							}
						});
					}
					//课程简介
					if(!classroom.getClassroom_info().equals("")){
						classroom_info_2.setText(StringUtil.base64decode(classroom.getClassroom_info()));
					}else{
						classroom_info_2.setText("暂无简介");
					}
					//职位简介
					if( !classroom.getUser_memo().equals("")){
						user_memo.setText(StringUtil.base64decode(classroom.getUser_memo()));
					}else{
						user_memo.setText("暂无简介");
					}
					
					
					if(!classroom.getClassroom_photo().equals("")){
						// The photo URL is stored as the view's tag before the view is handed to
						// ListImageHttpTask; with no photo the image view is left unchanged.
						user_photo.setTag(classroom.getClassroom_photo());
						ListImageHttpTask picListHttpTask=new ListImageHttpTask(context);
		            	picListHttpTask.execute(user_photo);
					}
						// Comments are requested only after the course loads successfully, so a
						// failed course load leaves the list empty.
						classroom_comment_list();
					break;
				case 11:
					UserUtil.userPastDue(context);
					break;
				default:
					Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG).show();
					Util.setRun_mess("");
					browse_list.onRefreshComplete();
					// Resets isonRefresh because no comment request will run to reset it after a
					// failed pull-down refresh.
					isonRefresh=true;
					break;
				}
			}else{
				Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
				browse_list.onRefreshComplete();
				isonRefresh=true;
			}
			
		}
	}
	
	/**
	 * 评论列表获取
	 */
	public void classroom_comment_list(){
		// Requests one page of comments at start_num in the current order and either replaces or
		// extends schoolComments depending on isLoadMore.
		if(isonRefresh){
			showProgressDialog();
		}
		// start_num goes as text for the page offset, and order carries the sort chosen in the
		// header.
		ArrayList<NameValuePair> list = HttpPostDate.TopicCommentList(context,classroom_id,"2",order,"1",start_num+"","10");
		ArrayList<String> arrayList = new ArrayList<String>();
		new AaynctaskUtil(context, "topic_comment_list.php",list, arrayList, new Callback<String>() {
			
			@Override
			public void onCallback(String result) {
				// Either closes the dialog that this call opened or restores isonRefresh after a
				// pull-down refresh, so the next request shows the dialog again.
				if(isonRefresh){
					closeDialog();
				}else{
					isonRefresh = true;
				}
				if (result != null) {
					// The endpoint returns topic-style comments, so each one is copied field by
					// field into a SchoolComment, the type SchoolDetailsAdapter displays.
					ArrayList<CircleComment> circleComments=JsonUtil.getTopic_CommentList(result);
					//将circleComment转成schoolComment
					ArrayList<SchoolComment> pageComments=new ArrayList<SchoolComment>();
					
					for (CircleComment circleComment: circleComments) {
						SchoolComment schoolComment=new SchoolComment();
						schoolComment.setClassroom_comment_id(circleComment.getComment_id());
						schoolComment.setClassroom_comment_txt(circleComment.getComment_txt());
						schoolComment.setClassroom_comment_photo1(circleComment.getTopic_comment_photo());
						schoolComment.setTopic_comment_photo_small(circleComment.getTopic_comment_photo_small());
						schoolComment.setNike_name(circleComment.getNike_name());
						schoolComment.setUser_photo(circleComment.getUser_photo());
						schoolComment.setUser_id(circleComment.getUser_id());
						schoolComment.setClassroom_comment_h_txt(circleComment.getComment_h_txt());
						schoolComment.setClassroom_comment_height(circleComment.getComment_height());
						schoolComment.setUser_h_photo(circleComment.getUser_h_photo());
						schoolComment.setClassroom_comment_h_height(circleComment.getComment_h_height());
						schoolComment.setClassroom_comment_h_id(circleComment.getComment_h_id());
						schoolComment.setClassroom_comment_h_time(circleComment.getComment_h_time());
						schoolComment.setNike_h_name(circleComment.getUser_h_name());
						schoolComment.setTopic_comment_time(circleComment.getComment_time());
						//将转换后的数据放进转换好的集合
						pageComments.add(schoolComment);
					}
					// parseInt throws if Util's count is not numeric, so this runs before the
					// status switch even on error responses.
					count = Integer.parseInt(Util.getCount());
					switch (Integer.parseInt(Util.getRun_number())) {
		        	case 1:	
		        		// Replace mode builds a new list and adapter; load-more can only be
		        		// reached after this has run at least once, because load-more starts
		        		// disabled.
		        		if(!isLoadMore){//是否为加载更多
		    				schoolComments = new ArrayList<SchoolComment>();
		    				for (SchoolComment schoolComment: pageComments) {
		    					schoolComments.add(schoolComment);
		    				}
		    				
		    				// For example, a total of 25 with 10 returned enables load-more, while
		    				// a total of 7 with 7 returned keeps it off.
		    				if(schoolComments.size()==count){
		    					browse_list.setCanLoadMore(false);
		    				}else{
		    					 browse_list.setCanLoadMore(true);
		    				}
		    				
		    				schoolDetailsAdapter = new SchoolDetailsAdapter(context,schoolComments );
		    				browse_list.setAdapter(schoolDetailsAdapter);
		    				browse_list.onRefreshComplete();
		    				
		    			}else{
		    				// Appends to the list the existing adapter already holds, so
		    				// notifyDataSetChanged is enough to show the new rows.
		    				for (SchoolComment schoolComment: pageComments) {
		    					schoolComments.add(schoolComment);
		    				}
		    				schoolDetailsAdapter.notifyDataSetChanged();
		    				browse_list.onLoadMoreComplete();
		    			}
		        		break;
		        	case 11:
		        		UserUtil.userPastDue(context);
		        		break;
		        	default:
		              Toast.makeText(context,Util.getRun_mess(), Toast.LENGTH_LONG).show();
		              Util.setRun_mess("");
		              browse_list.onRefreshComplete();
		              // On failure both indicators are cleared, because the callback does not
		              // track which gesture started the request.
		              browse_list.onLoadMoreComplete();
		               break;
		           }
					
				}else {
					Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
					browse_list.onRefreshComplete();
					browse_list.onLoadMoreComplete();
				}
				
			}
		});
		
	}
	
	
	//分享
		private void shareUmen(String title,String content,String img,final String news_wap){
			//添加QQ支持
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(SchoolDetails.this, "YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
			// Each share tap registers the QQ, QZone and WeChat handlers again with the same
			// settings.
			qqSsoHandler.addToSocialSDK();
			
			//添加微信支持
			String appID = "YOUR_WEIXIN_APP_ID";
			String appSecret = "YOUR_WEIXIN_APP_SECRET";
			//添加QQ空间支持
			QZoneSsoHandler qZoneSsoHandler=new QZoneSsoHandler(SchoolDetails.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
			qZoneSsoHandler.addToSocialSDK();
			
			//微信支持
			UMWXHandler wxHandler = new UMWXHandler(context, appID, appSecret);
			wxHandler.addToSocialSDK();
			
			//支持微信朋友圈
			UMWXHandler wxCircleHandler = new UMWXHandler(context, appID, appSecret);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
			//所有平台分享内容
			   
			mController.setShareContent(title+content+news_wap);
			//所有平台分享图片
			//本地文件获取常量地址,bitmap对象
			Bitmap bitmap = ImageUtils.BitmapFromFile(context, IOUtils.getExternalDirForRecord().toString()+"/"+img);
			//获取bitmap对象
			if(bitmap != null){
				mController.setShareImage(new UMImage(context,bitmap));
			}else{
				mController.setShareImage(new UMImage(context,R.drawable.schooliocn));
			}
	    	
	    	
			//设置微信分享内容
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			// The WeChat and WeChat Moments contents always use the bundled icon, even when a
			// local bitmap was found.
			weixinContent.setShareContent(content);
			weixinContent.setTitle(title);
			weixinContent.setTargetUrl(news_wap);
			weixinContent.setShareImage(new UMImage(context,R.drawable.schooliocn));
			mController.setShareMedia(weixinContent);
			
			// 设置朋友圈分享的内容
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(content);
			//设置朋友圈title
			circleMedia.setTitle(title);
			circleMedia.setTargetUrl(news_wap);
			circleMedia.setShareImage(new UMImage(context,R.drawable.schooliocn));
			mController.setShareMedia(circleMedia);
			
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setTitle(title);
			// QQ gets the title prefixed to the text and uses the local bitmap when one was
			// loaded.
			qqShareContent.setShareContent(title+content);
			//本地文件获取常量
			if(bitmap != null){
				qqShareContent.setShareImage(new UMImage(context,bitmap));
			}else{
				qqShareContent.setShareImage(new UMImage(context,R.drawable.schooliocn));
			}
			qqShareContent.setTargetUrl(news_wap);
			mController.setShareMedia(qqShareContent);
			
			//QQ空间分享
			   QZoneShareContent qzone =new QZoneShareContent();
			       //设置分享文字
			   qzone.setTitle(title);
			   qzone.setShareContent(content);
			       //设置点击消息的跳转URL
			   qzone.setTargetUrl(news_wap);
			       //设置分享图片
			   //本地文件获取常量地址
			   if(bitmap != null){
				   // QZone follows the same image choice as QQ, and all four platform contents
				   // link to the course URL.
				   qzone.setShareImage(new UMImage(context,bitmap));
			 	}else{
			 		qzone.setShareImage(new UMImage(context,R.drawable.schooliocn));
			 	}
			   mController.setShareMedia(qzone);
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
