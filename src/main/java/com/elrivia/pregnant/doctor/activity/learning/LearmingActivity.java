/*
 * Shows a fragment with two tabs: a paged list of meetings with a banner carousel, and a list of
 * courses. Each list is filled by an AsyncTask that posts through HttpPostDate, parses the reply
 * with JsonUtil, and then reads a status code from Util to choose between showing data, calling
 * UserUtil.userPastDue, or showing a toast. The listeners set shared fields before they start a
 * meeting task: the offset, the append-or-replace flag, the dialog flag and the time filter. The
 * task reads those fields when it sends its request and again when it handles the reply. Banner
 * data reaches the carousel through a Handler message.
 */
package com.elrivia.pregnant.doctor.activity.learning;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.elrivia.pregnant.doctor.BaseFragement;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.WebViewActivity;
import com.elrivia.pregnant.doctor.activity.meeting.AddMeetingActivity;
import com.elrivia.pregnant.doctor.activity.meeting.MeetingDetailsActivity;
import com.elrivia.pregnant.doctor.adapter.MeetingListAdapter;
import com.elrivia.pregnant.doctor.adapter.MettingTopPagerAdapter;
import com.elrivia.pregnant.doctor.adapter.StudyTypeAdapter;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.ChatCallback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.MeetingBannerBean;
import com.elrivia.pregnant.doctor.model.MeetingDetail;
import com.elrivia.pregnant.doctor.model.NewsBanner;
import com.elrivia.pregnant.doctor.model.Study;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.tools.PopUpForChat;
import com.elrivia.pregnant.doctor.utils.FileUtils;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.FontTextView;
import com.elrivia.pregnant.doctor.view.MyViewPager;
import com.elrivia.pregnant.doctor.view.RefreshListView;
import com.elrivia.pregnant.doctor.view.SimpleViewPagerIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

public class LearmingActivity extends BaseFragement {

	private SimpleViewPagerIndicator lin_indicator;
	private RefreshListView lv_meeting;
	private RefreshListView lv_course;
	private StudyTypeAdapter courseAdapter;
	private ArrayList<Study> coursList = new ArrayList<Study>();
	public MeetingListAdapter meetingAdapter;
	private ArrayList<MeetingDetail> meetingList = new ArrayList<MeetingDetail>();
	/**
	 * True means the next meeting task shows a progress dialog and closes it. Pull-to-refresh and
	 * load-more set it to false because the list shows its own indicator, and onPostExecute sets
	 * it back to true.
	 */
	private boolean isonRefreshMeeting = true;
	/**
	 * Tells onPostExecute whether to append the reply to meetingList or to replace the list and
	 * its adapter.
	 */
	private boolean isLoadMoreMeeting = false;
	/**
	 * Sent as start_num. It is 0 for the first page and meetingList.size() for load-more, so with
	 * 20 rows loaded and page_num 10 the request asks for rows 20 to 29.
	 */
	private int startNumMeeting = 0;
	/**
	 * Total number of meetings reported with the last successful reply. Load-more stops once
	 * meetingList.size() reaches it.
	 */
	private int countMeeting = 0;
	private boolean isonRefreshCours = true;
	private int page_num = 10;
	private FontTextView tv_release;
	/**
	 * Sent as the "time" filter. It is empty for no filter and set to "1", "3" or "6" by the
	 * filter popup.
	 */
	public String time = "";
	protected MettingTopPagerAdapter topCarouselAdapter;
	/**
	 * Replaced on every successful meeting reply. The carousel tap handler reads it by position.
	 */
	public List<MeetingBannerBean> meetingBannerList = new ArrayList<MeetingBannerBean>();
	private ImageView imv_right;
	private LinearLayout lin_right;
	private String[] titles = new String[] { "学术", "课程" };

	protected ArrayList<NewsBanner> bannerlist;
	protected String user_student;
	protected MyViewPager myViewPager;
	private ImageLoader imageLoar;
	
	@Override
	protected void initView() {
		// 获取UIL实例
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).build();

		imageLoar = ImageLoader.getInstance();
		imageLoar.init(config);
		// 配置显示参数。
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		options.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.imageScaleType(ImageScaleType.EXACTLY).build();
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("学术");
		findViewById(R.id.lin_left).setVisibility(View.GONE);
		lin_right = (LinearLayout) findViewById(R.id.lin_right);
		lin_right.setVisibility(View.VISIBLE);
		imv_right = (ImageView) findViewById(R.id.imv_right);
		imv_right.setBackgroundResource(R.drawable.bt_filtrate);
		// Read once when the view is built. The value "0" switches the course tab to the menu
		// layout and turns off course loading.
		user_student = MyPreferences.getUser(context).getUser_student();
		lin_indicator = (SimpleViewPagerIndicator) findViewById(R.id.lin_indicator);
		// The callback flag is the tab index: 0 is meetings and 1 is courses.
		lin_indicator.setTitles(titles, getResources().getColor(R.color.titie_bg),
				new ChatCallback() {
					public void onCallback(String chatValue, int chatFlag) {
						switch (chatFlag) {
						case 0:
							lin_indicator.scroll(0, 0f);
							lin_right.setVisibility(View.VISIBLE);
							tv_release.setVisibility(View.VISIBLE);
							lv_meeting.setVisibility(View.VISIBLE);
							lv_course.setVisibility(View.GONE);
							// The meeting list is fetched on tab switch only while it is empty.
							// Later updates come from refresh, load-more or the filter.
							if (meetingList.size() == 0) {
							new httpMeetingList().execute();
							}
							
							break;
						case 1:
							lin_indicator.scroll(1, 0f);
							lin_right.setVisibility(View.GONE);
							tv_release.setVisibility(View.GONE);
							lv_meeting.setVisibility(View.GONE);
							lv_course.setVisibility(View.VISIBLE);
							// For users whose value is "0", the course tab shows layout_menu above
							// an empty adapter and sends no request.
							if (user_student.equals("0")) {
								findViewById(R.id.layout_menu).setVisibility(View.VISIBLE);
								coursList = new ArrayList<Study>();
								courseAdapter = new StudyTypeAdapter(context,coursList);
								lv_course.setAdapter(courseAdapter);
							} else {
								// For all other users, courses are fetched the first time the tab
								// is opened. After that they are refreshed only by pulling the
								// list.
								if (coursList.size() == 0) {
									new httpCoursList().execute();
								}
							}
							
							break;
						}
					}
				});
		lv_meeting = (RefreshListView) findViewById(R.id.lv_meeting);
		lv_course = (RefreshListView) findViewById(R.id.lv_course);
		tv_release = (FontTextView) findViewById(R.id.tv_release);
		
		
		
		//添加头部
		View mHeaderView = LayoutInflater.from(context).inflate(
				R.layout.informationhead, null);
		// Each list gets its header here, before the tasks set an adapter on it.
		lv_meeting.addHeaderView(mHeaderView);
		myViewPager = (MyViewPager) mHeaderView.findViewById(R.id.myviewpager);
		
		//课程添加课程页面
		
		View mHeaderView1 = LayoutInflater.from(context).inflate(R.layout.learn_course_header, null);
		lv_course.addHeaderView(mHeaderView1);
		// Pull-to-refresh on courses is registered only for users whose value is not "0".
		if (!user_student.equals("0")) {
			lv_course.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					if (!user_student.equals("0")) {
						// A pull refresh shows no dialog. The course task's onPostExecute sets
						// this flag back to true.
						isonRefreshCours = false;
						new httpCoursList().execute();
					}

				}
			});
		}
	}

	@Override
	protected void initdata() {
		// The first load shows the dialog, because isonRefreshMeeting starts as true.
		new httpMeetingList().execute();
	}

	@Override
	protected void setOnClickListener() {
		lv_meeting.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads from offset 0 without a dialog, and the reply replaces
				// the list.
				isLoadMoreMeeting = false;
				isonRefreshMeeting = false;
				startNumMeeting = 0;
				new httpMeetingList().execute();
			}
		});
		lv_meeting.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				// Before any reply both values are 0, so load-more stops at once. With 25 of 25
				// loaded it also stops, while 20 of 25 requests from offset 20.
				if (meetingList.size() == countMeeting) {
					lv_meeting.setCanLoadMore(false);
					Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT)
					.show();
				} else {
					isLoadMoreMeeting = true;
					isonRefreshMeeting = false;
					startNumMeeting = meetingList.size();
					new httpMeetingList().execute();
				}

			}
		});
		findViewById(R.id.layout_tel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// ACTION_DIAL only opens the dialer with the number filled in. It does not
						// place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + "010-55501234"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
		findViewById(R.id.lin_right).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						MobclickAgent.onEvent(context, "screening", "筛选");
						PopUpForChat.showLearnItem(context, v,
								new ChatCallback() {
									public void onCallback(String leanitem,
											int flag) {
										// Filter flags 1 to 4 map to "", "1", "3" and "6". Any
										// other flag keeps the current time value but still
										// reloads.
										switch (flag) {
										case 1:
											time = "";
											break;
										case 2:
											time = "1";
											break;
										case 3:
											time = "3";
											break;
										case 4:
											time = "6";
											break;
										}
										// A filter change reloads from the first page and shows
										// the dialog.
										isLoadMoreMeeting = false;
										isonRefreshMeeting = true;
										startNumMeeting = 0;
										new httpMeetingList().execute();
									}
								});
					}
				});
		findViewById(R.id.tv_release).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// When getUser_authority returns true, only the toast appears. Otherwise
						// AddMeetingActivity opens.
						if (UserUtil.getUser_authority(context)) {
							alertToast("需要认证登录后才能使用哦", Toast.LENGTH_SHORT);
						} else {
							Intent intent = new Intent(context,
									AddMeetingActivity.class);
							startActivity(intent);
						}

					}
				});

	}

	/**
	 * Loads the full course list in one request, with no paging.
	 */
	public class httpCoursList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            if (isonRefreshCours) {
            	showProgressDialog();
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			return HttpPostDate.studyClassList(context, "0");
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				coursList = JsonUtil.getListStudy(result);
				// Status "1" rebuilds the course adapter. Any other status in a non-null reply
				// goes to UserUtil.userPastDue.
				if (Util.getRun_number().equals("1")) {
					lv_course.setCanLoadMore(false);
					courseAdapter = new StudyTypeAdapter(context, coursList);
					lv_course.setAdapter(courseAdapter);
					lv_course.onRefreshComplete();
				} else {
					UserUtil.userPastDue(context);
				}
			}
			// A failed or refused reply ends the pull-to-refresh as well.
			lv_course.onRefreshComplete();
			// The dialog is closed only if onPreExecute opened it. Otherwise the flag is reset so
			// the next task shows one.
			if (isonRefreshCours) {
				closeDialog();
			} else {
				isonRefreshCours = true;
			}
		}

	}

	/**
	 * Loads one page of meetings, using startNumMeeting, page_num and time as they stand when
	 * doInBackground runs.
	 */
	public class httpMeetingList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            if (isonRefreshMeeting) {
            	showProgressDialog();
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			String KeyValues = "index";
			ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
			User user = MyPreferences.getUser(context);
			list.add(new NameValuePair("user_key",user.getUser_key()));
			list.add(new NameValuePair("key", KeyValues));
			list.add(new NameValuePair("time",time));
			list.add(new NameValuePair("start_num", startNumMeeting + ""));
			list.add(new NameValuePair("page_num", page_num + ""));
			return HttpPostDate.meetingList(context,list);
		}
	
		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed before parsing, so it also closes when the reply is null.
			if (isonRefreshMeeting) {
				closeDialog();
			} else {
				isonRefreshMeeting = true;
			}
			if (result != null) {
				ArrayList<MeetingDetail> details = JsonUtil.getMeetingList(result);
				// The total is parsed with Integer.parseInt, which throws if the stored count is
				// not a decimal integer string.
				countMeeting = Integer.parseInt(Util.getCount());
				// Status 1 updates the banners and the list, status 11 goes to
				// UserUtil.userPastDue, and any other status shows the stored message and then
				// clears it.
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					// The banner array is read from the "meeting_banner" field of the same reply
					// with fastjson.
					JSONObject reply = JSON.parseObject( result );
					meetingBannerList = JSON.parseArray(reply.getString("meeting_banner"),MeetingBannerBean.class);
					// The carousel is rebuilt only when banners came back. With an empty list the
					// views already on screen stay as they are.
					if (meetingBannerList.size() > 0) {
						Message msg = new Message();
						handler.sendMessage(msg);
					}
				
					// Load-more adds the page to the existing list and notifies the adapter built
					// by an earlier replacing reply.
					if (isLoadMoreMeeting) {
						for (MeetingDetail bean : details) {
							meetingList.add(bean);  
						}
						meetingAdapter.notifyDataSetChanged();
						lv_meeting.onLoadMoreComplete();
					} else {
						// Refresh, filter and first load replace the list and the adapter. For
						// example, 10 rows with a total of 10 turn load-more off, while 10 rows
						// with a total of 30 turn it on.
						meetingList = new ArrayList<MeetingDetail>();
						for (MeetingDetail bean : details) {
							meetingList.add(bean);
						}
						if (meetingList.size() == countMeeting) {
							lv_meeting.setCanLoadMore(false);
						} else {
							lv_meeting.setCanLoadMore(true);
						}
						meetingAdapter = new MeetingListAdapter(context,meetingList,"");
						lv_meeting.setAdapter(meetingAdapter);
						lv_meeting.onRefreshComplete();
					}
					break;
				case 11:
					UserUtil.userPastDue(context);
					break;
				default:
					alertToast(Util.getRun_mess(), Toast.LENGTH_SHORT);
					Util.setRun_mess("");
					break;
				}
			}
			// A failed, refused or expired reply ends the refresh or load-more as well.
			if (isLoadMoreMeeting) {
				lv_meeting.onLoadMoreComplete();
			} else {
				lv_meeting.onRefreshComplete();
			}
		}

	}

	/**
	 * Downloads a file with ImageUtils.savaPicToSd on a background thread, then opens the local
	 * copy in MuPDFActivity.
	 */
	public class downPDF extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... arg0) {
			ImageUtils.savaPicToSd(arg0[0]);
			return arg0[0];
		}

		@Override
		protected void onPostExecute(String result) {
			// The local path is the external record directory plus the last URL segment, minus its
			// last four characters. For example, ".../docs/guide.pdf" becomes "<dir>/guide".
			String[] segments = result.split("/");
			String pdfPath = IOUtils.getExternalDirForRecord().toString() + "/"+ segments[segments.length - 1];
			pdfPath = pdfPath.substring(0, pdfPath.length() - 4);
			// If FileUtils.getFilePath reports no file at that path, a toast is shown instead of
			// the viewer.
			if (FileUtils.getFilePath(pdfPath)) {
				Uri uri = Uri.parse(pdfPath);
				Intent intent = new Intent(context, MuPDFActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			} else {
				Toast.makeText(context, "Pdf不存在，请联系客服", Toast.LENGTH_LONG)
						.show();
			}
			closeDialog();
		}

	}
	/**
	 * Created when the fragment's fields are set up. onPostExecute sends to it on the main thread,
	 * so the carousel is rebuilt in a later pass of the main message queue.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {	
			ArrayList<String> uris = new ArrayList<String>();
			for (int i = 0; i < meetingBannerList.size(); i++) {
				uris.add(meetingBannerList.get(i).getMeeting_banner_photo());
			}
			myViewPager.initData(uris,true,R.drawable.point1,R.drawable.point2,5000, 
					new ChatCallback() {
						@Override
						public void onCallback(String chatValue, int chatFlag) {
							// The tapped position comes back as a string. It is checked against
							// the current banner list, which a newer reply may have replaced.
							int position = Integer.parseInt(chatValue);
							if (meetingBannerList.size() > position) {
								MeetingBannerBean mbb = meetingBannerList.get(position);
								// A banner of type "0" opens meeting_banner_where as a URL in
								// WebViewActivity. Any other type opens it as a meeting id in
								// MeetingDetailsActivity.
								if(!mbb.getMeeting_banner_type().equals("0")){
									Intent intent = new Intent(context,MeetingDetailsActivity.class);
									intent.putExtra("id", mbb.getMeeting_banner_where());
									context.startActivity(intent);
								}else{
									Intent intent = new Intent(context, WebViewActivity.class);
									intent.putExtra("url",mbb.getMeeting_banner_where());
									intent.putExtra("title",mbb.getMeeting_banner_title());
									context.startActivity(intent);
								}	
							}
						}
			});
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learmingindex);
		// isCreate is set only after the layout exists, so onHiddenChanged reloads only once the
		// views can be used.
		isCreate = true ;
	}
	// 创建后再次显示时才刷新学术列表
	private boolean isCreate = false;
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again after creation, meetings are reloaded from the
		// first page, so a page loaded earlier by load-more is not appended again.
		if (isCreate && !hidden) {
			// Without a network connection, only a toast is shown and the list keeps its old rows.
			if (NetworkUtil.isNetwork(context)) {
				isLoadMoreMeeting = false;
				startNumMeeting = 0;
				new httpMeetingList().execute();
			}else{
				Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
			}
		}
	}
}
