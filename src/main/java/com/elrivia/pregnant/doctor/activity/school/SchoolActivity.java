/*
 * Shows a paged list of classrooms for one city, year and month, and lets the user change those
 * filters, open a classroom, or post a new one. Each trigger (first load, month tap, year picker,
 * city picker result, pull to refresh, load more, returning from the post screen, becoming visible
 * again) sets the shared fields city_id, year, month, start_num, isonRefresh and isLoadMore and
 * then runs a fresh classroomList task. That task reads those fields, asks the server for up to 10
 * records, and then either replaces or extends the list. It also drives the progress dialog and
 * the list's refresh and load-more states, then posts to listhandler so the month bar scrolls to
 * the chosen month.
 */
package com.elrivia.pregnant.doctor.activity.school;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseFragement;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.CityListActivity;
import com.elrivia.pregnant.doctor.adapter.SchoolAdapter;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Classroom;
import com.elrivia.pregnant.doctor.timeview.NumericWheelAdapter;
import com.elrivia.pregnant.doctor.timeview.WheelView;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.TimeUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SchoolActivity extends BaseFragement {
	private TextView tv_release;// 发布按钮
	private TextView title_left_tv, nocotent;// 切换城市
	private RefreshListView browse_list;// 数据展示列表
	private HorizontalScrollView horizontalScrollView;// 时间条
	/**
	 * Backing list for SchoolAdapter; a first-page load swaps in a new list and adapter, while
	 * load more appends to this same list, so item clicks must index it with the list position
	 * shifted by one.
	 */
	private ArrayList<Classroom> classrooms = new ArrayList<Classroom>();
	/**
	 * Month tabs; the chosen month is coloured titie_bg and all others black, and each tab's click
	 * handler resets all twelve colours itself.
	 */
	private TextView year_but, month_01, month_02, month_03, month_04,
			month_05, month_06, month_07, month_08, month_09, month_10,
			month_11, month_12;
	private SchoolAdapter schoolAdapter;
	/**
	 * Filter values sent with every request; month is passed to Integer.parseInt in initdata and
	 * listhandler, so it must always hold a decimal number such as "8".
	 */
	private String city_id, month, year;
	/**
	 * Offset of the first record to request: 0 for any new first page, or the number already
	 * loaded when paging, e.g. 20 after two pages of 10.
	 */
	private int start_num = 0;
	/**
	 * isonRefresh true makes the task show and later close the progress dialog; a run with it
	 * false skips the dialog and onPostExecute sets it back to true. isLoadMore chooses append
	 * (true) or replace (false) when results arrive.
	 */
	private boolean isonRefresh = true, isLoadMore = false;
	/**
	 * Year wheel range; wheel index equals year minus START_YEAR, so 2015 sits at index 3 and
	 * END_YEAR at index 88.
	 */
	private static int START_YEAR = 2012, END_YEAR = 2100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolindex);
		// Marks the layout as set so onHiddenChanged will reload data; isCreate is still false
		// before this line.
		isCreate = true;
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("学堂");
		tv_release = (TextView) findViewById(R.id.tv_release);
		title_left_tv = (TextView) findViewById(R.id.title_left_tv);
		nocotent = (TextView) findViewById(R.id.nocotent);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		year_but = (TextView) findViewById(R.id.year_but);
		month_01 = (TextView) findViewById(R.id.month_01);
		month_02 = (TextView) findViewById(R.id.month_02);
		month_03 = (TextView) findViewById(R.id.month_03);
		month_04 = (TextView) findViewById(R.id.month_04);
		month_05 = (TextView) findViewById(R.id.month_05);
		month_06 = (TextView) findViewById(R.id.month_06);
		month_07 = (TextView) findViewById(R.id.month_07);
		month_08 = (TextView) findViewById(R.id.month_08);
		month_09 = (TextView) findViewById(R.id.month_09);
		month_10 = (TextView) findViewById(R.id.month_10);
		month_11 = (TextView) findViewById(R.id.month_11);
		month_12 = (TextView) findViewById(R.id.month_12);
		browse_list = (RefreshListView) findViewById(R.id.browse_list);
		// Load more stays off until the first page shows there are more records than were
		// received.
		browse_list.setCanLoadMore(false);
	}

	@Override
	public void initdata() {
		// Starts on the current year and month, so the first request shows this month's
		// classrooms.
		year = TimeUtil.getTimeY();
		month = TimeUtil.getTimeM();
		year_but.setText(year + "年");
		// Highlights only the current month's tab; the others keep their layout colour until a tab
		// is tapped.
		switch (Integer.parseInt(month)) {
		case 1:
			month_01.setTextColor(getResources().getColor(R.color.titie_bg));
			break;
		case 2:
			month_02.setTextColor(getResources().getColor(R.color.titie_bg));
			break;
		case 3:
			month_03.setTextColor(getResources().getColor(R.color.titie_bg));
			break;
		case 4:
			month_04.setTextColor(getResources().getColor(R.color.titie_bg));
			break;
		case 5:
			month_05.setTextColor(getResources().getColor(R.color.titie_bg));
			break;
		case 6:
			month_06.setTextColor(getResources().getColor(R.color.titie_bg));
			break;
		case 7:
			month_07.setTextColor(getResources().getColor(R.color.titie_bg));
			break;
		case 8:
			month_08.setTextColor(getResources().getColor(R.color.titie_bg));
			break;
		case 9:
			month_09.setTextColor(getResources().getColor(R.color.titie_bg));
			break;
		case 10:
			month_10.setTextColor(getResources().getColor(R.color.titie_bg));
			break;
		case 11:
			month_11.setTextColor(getResources().getColor(R.color.titie_bg));
			break;
		case 12:
			month_12.setTextColor(getResources().getColor(R.color.titie_bg));
			break;
		default:
			break;
		}
		// Uses the user's stored city when it has a name; otherwise city_id falls back to "125"
		// and the title text is left unchanged.
		if (!TextUtils.isEmpty(MyPreferences.getUser(context)
				.getUser_city_name())) {
			title_left_tv.setText(MyPreferences.getUser(context)
					.getUser_city_name());
			city_id = MyPreferences.getUser(context).getUser_city_id();
		} else {
			city_id = "125";
		}
		// First load; isonRefresh is still at its initial true, so the progress dialog is shown.
		new classroomList().execute();
	}

	@Override
	protected void setOnClickListener() {
		title_left_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CityListActivity.class);
				intent.putExtra("from", "schoolactivity");
				// Request code 1 is handled in onActivityResult, which reads "cityname" and
				// "cityid" from the result.
				startActivityForResult(intent, 1);
			}
		});
		tv_release.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When getUser_authority returns true the user only sees a toast; otherwise the
				// note dialog opens, which leads on to the post screen.
				if (UserUtil.getUser_authority(context)) {
					alertToast("需要认证登录后才能使用哦", Toast.LENGTH_SHORT);
				} else {
					showReleaseNote();
				}
			}
		});
		browse_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions here run one above indexes in classrooms, so position 0 is ignored and
				// position n opens classrooms[n-1], e.g. position 3 opens the item at index 2.
				if (arg2 > 0) {
					Intent intent = new Intent(context, SchoolDetails.class);
					intent.putExtra("classroom_id",
							classrooms.get(arg2 - 1).getClassroom_id());
					startActivity(intent);
				}
			}
		});
		year_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current year string seeds the picker; on confirm the picker writes the new
				// year back into both the button and the year field.
				showDateTimePicker(year_but, year);
			}
		});
		// Every month tab follows the same pattern: colour itself, blacken the other eleven, set
		// month to its number without padding, and reload page one with the progress dialog
		// (isonRefresh true, offset 0, replace mode).
		month_01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month_01.setTextColor(getResources()
						.getColor(R.color.titie_bg));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
				month_06.setTextColor(getResources().getColor(R.color.black));
				month_07.setTextColor(getResources().getColor(R.color.black));
				month_08.setTextColor(getResources().getColor(R.color.black));
				month_09.setTextColor(getResources().getColor(R.color.black));
				month_10.setTextColor(getResources().getColor(R.color.black));
				month_11.setTextColor(getResources().getColor(R.color.black));
				month_12.setTextColor(getResources().getColor(R.color.black));
				month = "1";
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});
		month_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources()
						.getColor(R.color.titie_bg));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
				month_06.setTextColor(getResources().getColor(R.color.black));
				month_07.setTextColor(getResources().getColor(R.color.black));
				month_08.setTextColor(getResources().getColor(R.color.black));
				month_09.setTextColor(getResources().getColor(R.color.black));
				month_10.setTextColor(getResources().getColor(R.color.black));
				month_11.setTextColor(getResources().getColor(R.color.black));
				month_12.setTextColor(getResources().getColor(R.color.black));
				month = "2";
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});
		month_03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources()
						.getColor(R.color.titie_bg));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
				month_06.setTextColor(getResources().getColor(R.color.black));
				month_07.setTextColor(getResources().getColor(R.color.black));
				month_08.setTextColor(getResources().getColor(R.color.black));
				month_09.setTextColor(getResources().getColor(R.color.black));
				month_10.setTextColor(getResources().getColor(R.color.black));
				month_11.setTextColor(getResources().getColor(R.color.black));
				month_12.setTextColor(getResources().getColor(R.color.black));
				month = "3";
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});
		month_04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources()
						.getColor(R.color.titie_bg));
				month_05.setTextColor(getResources().getColor(R.color.black));
				month_06.setTextColor(getResources().getColor(R.color.black));
				month_07.setTextColor(getResources().getColor(R.color.black));
				month_08.setTextColor(getResources().getColor(R.color.black));
				month_09.setTextColor(getResources().getColor(R.color.black));
				month_10.setTextColor(getResources().getColor(R.color.black));
				month_11.setTextColor(getResources().getColor(R.color.black));
				month_12.setTextColor(getResources().getColor(R.color.black));
				month = "4";
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});
		month_05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources()
						.getColor(R.color.titie_bg));
				month_06.setTextColor(getResources().getColor(R.color.black));
				month_07.setTextColor(getResources().getColor(R.color.black));
				month_08.setTextColor(getResources().getColor(R.color.black));
				month_09.setTextColor(getResources().getColor(R.color.black));
				month_10.setTextColor(getResources().getColor(R.color.black));
				month_11.setTextColor(getResources().getColor(R.color.black));
				month_12.setTextColor(getResources().getColor(R.color.black));
				month = "5";
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});
		month_06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
				month_06.setTextColor(getResources()
						.getColor(R.color.titie_bg));
				month_07.setTextColor(getResources().getColor(R.color.black));
				month_08.setTextColor(getResources().getColor(R.color.black));
				month_09.setTextColor(getResources().getColor(R.color.black));
				month_10.setTextColor(getResources().getColor(R.color.black));
				month_11.setTextColor(getResources().getColor(R.color.black));
				month_12.setTextColor(getResources().getColor(R.color.black));
				month = "6";
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});
		month_07.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
				month_06.setTextColor(getResources().getColor(R.color.black));
				month_07.setTextColor(getResources()
						.getColor(R.color.titie_bg));
				month_08.setTextColor(getResources().getColor(R.color.black));
				month_09.setTextColor(getResources().getColor(R.color.black));
				month_10.setTextColor(getResources().getColor(R.color.black));
				month_11.setTextColor(getResources().getColor(R.color.black));
				month_12.setTextColor(getResources().getColor(R.color.black));
				month = "7";
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});
		month_08.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the time-filter analytics event before switching to this month.
				MobclickAgent.onEvent(context, "selectschool", "时间筛选");
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
				month_06.setTextColor(getResources().getColor(R.color.black));
				month_07.setTextColor(getResources().getColor(R.color.black));
				month_08.setTextColor(getResources()
						.getColor(R.color.titie_bg));
				month_09.setTextColor(getResources().getColor(R.color.black));
				month_10.setTextColor(getResources().getColor(R.color.black));
				month_11.setTextColor(getResources().getColor(R.color.black));
				month_12.setTextColor(getResources().getColor(R.color.black));
				month = "8";
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});
		month_09.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "selectschool", "时间筛选");
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
				month_06.setTextColor(getResources().getColor(R.color.black));
				month_07.setTextColor(getResources().getColor(R.color.black));
				month_08.setTextColor(getResources().getColor(R.color.black));
				month_09.setTextColor(getResources()
						.getColor(R.color.titie_bg));
				month_10.setTextColor(getResources().getColor(R.color.black));
				month_11.setTextColor(getResources().getColor(R.color.black));
				month_12.setTextColor(getResources().getColor(R.color.black));
				month = "9";
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});
		month_10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "selectschool", "时间筛选");
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
				month_06.setTextColor(getResources().getColor(R.color.black));
				month_07.setTextColor(getResources().getColor(R.color.black));
				month_08.setTextColor(getResources().getColor(R.color.black));
				month_09.setTextColor(getResources().getColor(R.color.black));
				month_10.setTextColor(getResources().getColor(R.color.titie_bg));
				month_11.setTextColor(getResources().getColor(R.color.black));
				month_12.setTextColor(getResources().getColor(R.color.black));
				month = "10";
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});
		month_11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "selectschool", "时间筛选");
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
				month_06.setTextColor(getResources().getColor(R.color.black));
				month_07.setTextColor(getResources().getColor(R.color.black));
				month_08.setTextColor(getResources().getColor(R.color.black));
				month_09.setTextColor(getResources().getColor(R.color.black));
				month_10.setTextColor(getResources().getColor(R.color.black));
				month_11.setTextColor(getResources()
						.getColor(R.color.titie_bg));
				month_12.setTextColor(getResources().getColor(R.color.black));
				month = "11";
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});
		month_12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "selectschool", "时间筛选");
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
				month_06.setTextColor(getResources().getColor(R.color.black));
				month_07.setTextColor(getResources().getColor(R.color.black));
				month_08.setTextColor(getResources().getColor(R.color.black));
				month_09.setTextColor(getResources().getColor(R.color.black));
				month_10.setTextColor(getResources().getColor(R.color.black));
				month_11.setTextColor(getResources().getColor(R.color.black));
				month_12.setTextColor(getResources()
						.getColor(R.color.titie_bg));
				month = "12";
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});
		// Pull to refresh reloads page one with the current filters; isonRefresh false skips the
		// progress dialog for this run, and onPostExecute then restores it to true.
		browse_list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isonRefresh = false;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});
		browse_list.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Pages only while the loaded count differs from the total count held by Util. For
				// example, with a total of 23 and 20 loaded, the next request starts at offset 20;
				// once 23 are loaded, load more is switched off and a toast is shown instead.
				if (classrooms.size() != Integer.valueOf(Util.getCount())) {
					isLoadMore = true;
					isonRefresh = false;
					// The offset is the number already held, so the next page follows on without
					// overlap.
					start_num = classrooms.size();
					new classroomList().execute();
				} else {
					browse_list.setCanLoadMore(false);
					alertToast("没有更多数据", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * Runs one request-and-render cycle; a new instance is made for each load, since an AsyncTask
	 * can run only once.
	 */
	public class classroomList extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isonRefresh)
				showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			// Reads city_id, year, month and start_num on the background thread at the moment of
			// the call, with a page size of "10" and an empty second argument.
			return HttpPostDate.classroom_List(context, city_id, "", year,
					month, start_num + "", "10");
		}

		@Override
		protected void onPostExecute(String result) {
			// A null body is treated as a network failure: a toast is shown and both list
			// indicators are stopped.
			if (result != null) {
				ArrayList<Classroom> list = JsonUtil.getClassroomList(result);
				// The status is read from Util's run number: 1 renders the data, 11 calls
				// userPastDue, and any other value shows Util's run message, clears it, and stops
				// both list indicators.
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					// The empty-content view depends only on the size of the page that just
					// arrived.
					if (list.size() == 0) {
						nocotent.setVisibility(View.VISIBLE);
					} else {
						nocotent.setVisibility(View.GONE);
					}
					// Load more adds the new rows to the list the adapter already holds, so
					// notifyDataSetChanged is enough to show them.
					if (isLoadMore) {
						for (Classroom classroom : list)
							classrooms.add(classroom);
						schoolAdapter.notifyDataSetChanged();
						browse_list.onLoadMoreComplete();
					} else {
						// A first page replaces the list and builds a new adapter. Load more is
						// enabled unless this page already equals the total, e.g. a total of 7
						// with 7 received turns it off, while 10 of 23 turns it on.
						classrooms = new ArrayList<Classroom>();
						for (Classroom classroom : list)
							classrooms.add(classroom);
						if (classrooms.size() == Integer.parseInt(Util
								.getCount())) {
							browse_list.setCanLoadMore(false);
						} else {
							browse_list.setCanLoadMore(true);
						}
						schoolAdapter = new SchoolAdapter(context, classrooms);
						browse_list.setAdapter(schoolAdapter);
						browse_list.onRefreshComplete();
					}
					// Posted after the list is set, so the month bar scrolls once the data is
					// displayed.
					Message msg = new Message();
					listhandler.sendMessage(msg);
					break;
				case 11:
					UserUtil.userPastDue(context);
					break;
				default:
					Toast.makeText(context, Util.getRun_mess(), Toast.LENGTH_LONG)
					.show();
					Util.setRun_mess("");
					browse_list.onRefreshComplete();
					browse_list.onLoadMoreComplete();
					break;
			}
			} else {
				Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
				browse_list.onRefreshComplete();
				browse_list.onLoadMoreComplete();
			}
			// Runs that showed the dialog close it here; runs that skipped it reset isonRefresh to
			// true, so the next trigger that does not set it shows the dialog again.
			if (isonRefresh) {
				closeDialog();
			} else {
				isonRefresh = true;
			}
		}
	}

	// 定位栏目位置时移
	public Handler listhandler = new Handler() {
		// For months 7 to 12 the month bar is scrolled past its measured width, which puts the
		// later tabs in view; HorizontalScrollView clamps the scroll to its end. Months 1 to 6
		// leave the scroll position as it is.
		@Override
		public void handleMessage(Message msg) {
			if (Integer.parseInt(month) > 6) {
				horizontalScrollView.scrollTo(
						horizontalScrollView.getMeasuredWidth() + 100, 0);
			}
		}
	};

	// 选择时间
	private void showDateTimePicker(final TextView textView, String time) {
		// The starting value is parsed as a whole number and used as a wheel offset, so it must be
		// a year alone; for example "2016" selects index 4.
		String initDateTime;
		if (time != null && !time.equals("")) {
			initDateTime = time;
		} else {
			initDateTime = TimeUtil.getTimeYMD();
		}
		final Dialog dialog = new Dialog(context, R.style.todoDialogTheme);
		View view = LayoutInflater.from(context).inflate(R.layout.time_layout,
				null);
		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCurrentItem(Integer.parseInt(initDateTime) - START_YEAR);
		TextView btn_sure = (TextView) view
				.findViewById(R.id.btn_datetime_sure);
		TextView btn_cancel = (TextView) view
				.findViewById(R.id.btn_datetime_cancel);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The confirmed year is the wheel index plus START_YEAR, e.g. index 5 becomes
				// "2017年" and year "2017".
				textView.setText((wv_year.getCurrentItem() + START_YEAR) + "年");
				year = (wv_year.getCurrentItem() + START_YEAR) + "";
				dialog.dismiss();
				// Clears the old rows and reloads page one in replace mode; isonRefresh is not
				// changed here, so the dialog follows its current value.
				classrooms.clear();
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Shows the note text from Util; confirming closes the dialog and opens UpSchoolActivity with
	 * request code 0, whose result onActivityResult handles.
	 */
	private void showReleaseNote() {
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
		RelativeLayout btn_sure = (RelativeLayout) view
				.findViewById(R.id.btn_datetime_sure);
		TextView cotent = (TextView) view.findViewById(R.id.cotent);
		cotent.setText(Util.getNote());
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent(context, UpSchoolActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 returns from posting a classroom and code 1 from choosing a city. Either one
		// reloads page one without the progress dialog, but only when result data is returned; a
		// null Intent, such as from backing out, changes nothing.
		switch (requestCode) {
		case 0:
			if (data != null) {
				isonRefresh = false;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
			break;
		case 1:
			if (data != null) {
				title_left_tv.setText(data.getStringExtra("cityname"));
				// The new city id is used by the reload that follows and by every later request.
				city_id = data.getStringExtra("cityid");
				isonRefresh = false;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
			break;
		}
	}

	/**
	 * Set in onCreate, so onHiddenChanged does nothing until the layout exists.
	 */
	private boolean isCreate = false;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the screen becomes visible again, reload the first page with the current city,
		// year and month, but only when a network is available.
		if (isCreate && !hidden) {
			if (NetworkUtil.isNetwork(context)) {
				// Only the paging fields are reset; isonRefresh keeps its current value, which is
				// true after any completed run, so the dialog usually shows.
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			} else {
				Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
			}
		}
	}
}
