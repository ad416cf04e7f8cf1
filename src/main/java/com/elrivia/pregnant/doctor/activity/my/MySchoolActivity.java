/*
 * Shows a list of classrooms filtered by a chosen year and month, fetched from the server in pages
 * and shown in a pull-to-refresh list. Every reload goes through the classroomList task. It reads
 * the shared fields year, month and start_num when it runs, then replaces or appends to classrooms
 * depending on isLoadMore. The flag isonRefresh picks between a modal progress dialog (month tabs,
 * year picker, first load) and the list's own indicator (pull-to-refresh, load-more, returned
 * result). initView must run before initdata and setOnClickListener, because both use the views it
 * looks up. After a successful load, a message to listhandler scrolls the month strip.
 */
package com.elrivia.pregnant.doctor.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.school.SchoolDetails;
import com.elrivia.pregnant.doctor.adapter.SchoolAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Classroom;
import com.elrivia.pregnant.doctor.timeview.NumericWheelAdapter;
import com.elrivia.pregnant.doctor.timeview.WheelView;
import com.elrivia.pregnant.doctor.utils.TimeUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MySchoolActivity extends BaseActivity {
	/**
	 * Rows shown by the list. This same list object is handed to SchoolAdapter, so the item click
	 * listener and load-more code read exactly what the adapter shows. A non-append load swaps in
	 * a new list and a new adapter rather than clearing this one.
	 */
	private ArrayList<Classroom> classrooms = new ArrayList<Classroom>();
	private RefreshListView browse_list;
	/**
	 * Created anew on each non-append load and null until the first successful result, which is
	 * why the year picker checks it before notifying.
	 */
	private SchoolAdapter schoolAdapter;
	/**
	 * Offset sent with each request: 0 for a fresh load, and the number of rows already held for
	 * load-more, so with 10 rows held the next request starts from 10.
	 */
	private int start_num = 0;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * Kept as strings because they go straight into the request; month is parsed back to an int
	 * for the tab highlight and the scroll check, so it must hold digits or parseInt throws.
	 */
	private String month, year;
	/**
	 * True means the next task shows, and later closes, the modal progress dialog;
	 * pull-to-refresh, load-more and returned results set it false so only the list indicator is
	 * used.
	 */
	private boolean isonRefresh = true;
	/**
	 * Chooses in onPostExecute whether a new page is appended to classrooms or replaces it.
	 */
	private boolean isLoadMore = false;
	/**
	 * Year range for the wheel; wheel item i stands for year START_YEAR + i, so 2012 is item 0.
	 */
	private static int START_YEAR = 2012, END_YEAR = 2100;
	/**
	 * Year button and twelve month tabs; the selected tab is drawn in titie_bg and the other
	 * eleven in black.
	 */
	private TextView year_but, month_01, month_02, month_03, month_04,
			month_05, month_06, month_07, month_08, month_09, month_10,
			month_11, month_12;

	@Override
	protected void setContentView() {
		setContentView(R.layout.myschoolindex);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("我的学堂");
		// Scrolled by listhandler so that later month tabs come into view.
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
		// Load-more stays off until the first result shows whether more rows remain.
		browse_list.setCanLoadMore(false);
	}

	@Override
	public void initdata() {
		// The current year and month become the initial filter before the first request.
		year = TimeUtil.getTimeY();
		month = TimeUtil.getTimeM();
		year_but.setText(year + "年");
		// Highlights the tab for the current month; parseInt maps a value like "03" to case 3 too,
		// and a value outside 1..12 leaves every tab black.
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
		// First load; isonRefresh starts true, so it shows the progress dialog.
		new classroomList().execute();
	}

	public void goBack(View v) {
		finish();
	}

	/**
	 * Fetches one page of classrooms for the current year, month and offset, then merges it into
	 * the list on the UI thread. A new instance is made for each load, as an AsyncTask instance
	 * can run only once.
	 */
	public class classroomList extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown only for loads that left isonRefresh true; the matching close is
			// at the end of onPostExecute.
			if (isonRefresh) {
				showProgressDialog();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread and reads year, month and start_num at that moment, so a
			// field changed between execute and this call affects the request; a null return is
			// handled as a network failure.
			return HttpPostDate.classroom_List(context, "", "Y",
					year, month, start_num + "", "10");
		}

		@Override
		protected void onPostExecute(String result) {

			// A null result skips parsing and only shows the network error toast, leaving the
			// current rows in place; the dialog or list indicator is still ended below.
			if (result != null) {
				ArrayList<Classroom> list = JsonUtil.getClassroomList(result);
				// The branch is chosen by the status held in Util, read after the response is
				// parsed rather than from the returned list; it must be numeric text or parseInt
				// throws.
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					// Load-more path: appends the page to the list the adapter already holds, so
					// notifying is enough and the scroll position is kept.
					if (isLoadMore) {
						for (Classroom classroom : list) {
							classrooms.add(classroom);
						}
						schoolAdapter.notifyDataSetChanged();
						browse_list.onLoadMoreComplete();
					} else {
						// Fresh-load path: a new list and a new adapter replace the old ones,
						// dropping rows from any earlier month or year.
						classrooms = new ArrayList<Classroom>();
						for (Classroom classroom : list) {
							classrooms.add(classroom);
						}
						// Load-more stays allowed only while fewer rows are held than
						// Util.getCount(); with a count of 7 and 7 rows received it is turned off,
						// with 10 of 25 it stays on.
						if (classrooms.size() == Integer.parseInt(Util
								.getCount())) {
							browse_list.setCanLoadMore(false);
						} else {
							browse_list.setCanLoadMore(true);
						}
						// The adapter gets the new list, so classrooms and the adapter share one
						// list until the next fresh load.
						schoolAdapter = new SchoolAdapter(context, classrooms);
						browse_list.setAdapter(schoolAdapter);
						browse_list.onRefreshComplete();
					}
					// An empty message lets listhandler adjust the month strip once the list is
					// filled.
					Message msg = new Message();
					listhandler.sendMessage(msg);
					break;
				case 11:
					// Status 11 is handed to UserUtil.userPastDue and no rows change.
					UserUtil.userPastDue(context);
					break;
				default:
					// Any other status shows the message kept in Util, then empties it so a later
					// failure does not repeat stale text.
					Toast.makeText(context, Util.getRun_mess(),
							Toast.LENGTH_LONG).show();
					Util.setRun_mess("");
					break;
				}
			} else
				Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();

			// Pull-to-refresh and load-more set isonRefresh to false so no dialog shows. Setting
			// it back to true here makes the next month or year switch show the dialog again; their
			// indicator is ended here too, also after a failure. When it was true, the dialog opened
			// in onPreExecute is closed on every path, including a null result.
			if (isonRefresh)
				closeDialog();
			else {
				isonRefresh = true;
				browse_list.onRefreshComplete();
				browse_list.onLoadMoreComplete();
			}
		}
	}

	/**
	 * Created on the activity's thread, so handleMessage runs there too. For months 7 to 12 it
	 * scrolls the strip past its right end; HorizontalScrollView clamps that to its scroll range,
	 * bringing the later tabs into view. Months 1 to 6 leave the strip where it is.
	 */
	public Handler listhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (Integer.parseInt(month) > 6) {
				horizontalScrollView
						.scrollTo(horizontalScrollView.getMeasuredWidth() + 100,
								0);
			}
		}
	};

	/**
	 * Wires the list, the year button and the month tabs; every handler that reloads sets
	 * start_num and isLoadMore first, since the task reads them only when it runs.
	 */
	@Override
	protected void setOnClickListener() {
		browse_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// List positions are one past classrooms indexes: position 0 opens
						// nothing, and position n opens classrooms.get(n - 1), so position 1 opens
						// the first classroom.
						if (arg2 > 0) {
							Intent intent = new Intent(context,
									SchoolDetails.class);
							// Only the classroom id is passed on to SchoolDetails.
							intent.putExtra("classroom_id", classrooms.get(
									arg2 - 1).getClassroom_id());
							startActivity(intent);
						}
					}
				});

		year_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the wheel at the year currently filtered on.
				showDateTimePicker(year_but, year);
			}
		});

		// Each month tab repeats one pattern: highlight itself, blacken the other eleven, set
		// month, then start a fresh load from offset 0 with the progress dialog.
		month_01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				month_01.setTextColor(getResources().getColor(R.color.titie_bg));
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
				month_02.setTextColor(getResources().getColor(R.color.titie_bg));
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
				month_03.setTextColor(getResources().getColor(R.color.titie_bg));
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
				month_04.setTextColor(getResources().getColor(R.color.titie_bg));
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
				month_05.setTextColor(getResources().getColor(R.color.titie_bg));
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
				month_06.setTextColor(getResources().getColor(R.color.titie_bg));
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
				month_07.setTextColor(getResources().getColor(R.color.titie_bg));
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
				// Months 8 to 12 also log an analytics event before switching; months 1 to 7 do
				// not.
				MobclickAgent.onEvent(context, "selectschool", "时间筛选");
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
				month_06.setTextColor(getResources().getColor(R.color.black));
				month_07.setTextColor(getResources().getColor(R.color.black));
				month_08.setTextColor(getResources().getColor(R.color.titie_bg));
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
				month_09.setTextColor(getResources().getColor(R.color.titie_bg));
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
				month_11.setTextColor(getResources().getColor(R.color.titie_bg));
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
				month_12.setTextColor(getResources().getColor(R.color.titie_bg));
				month = "12";
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});

		browse_list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloads the current filter from offset 0 without the dialog; onPostExecute ends
				// the list indicator afterwards.
				isonRefresh = false;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
		});

		browse_list.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
			// 加载更多
			@Override
			public void onLoadMore() {
				// Integer.valueOf is unboxed, so this compares by value. When classrooms already
				// holds Util.getCount() rows, no request is made and load-more is switched off.
				if (classrooms.size() != Integer.valueOf(Util.getCount())) {
					isLoadMore = true;
					isonRefresh = false;
					// The offset equals the rows already held, so 20 rows held gives start_num 20.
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
	 * Shows a dialog with a year wheel from START_YEAR to END_YEAR; confirming sets year and
	 * reloads from offset 0, cancelling only closes it. shownYear must parse as an int, and the
	 * starting wheel index is that year minus START_YEAR, so 2015 gives item 3.
	 */
	private void showDateTimePicker(final TextView textView, String shownYear) {
		final Dialog dialog;
		final WheelView wv_year;
		if (shownYear == null || shownYear.equals("")) {
			shownYear = TimeUtil.getTimeYMD();
		}
		// The dialog and the wheel are local, so each tap on the year button builds new ones.
		dialog = new Dialog(context, R.style.todoDialogTheme);
		View view = LayoutInflater.from(context).inflate(R.layout.time_layout,
				null);

		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
		wv_year.setCurrentItem(Integer.parseInt(shownYear) - START_YEAR);// 初始化时显示的数据

		TextView btn_sure = (TextView) view
				.findViewById(R.id.btn_datetime_sure);
		TextView btn_cancel = (TextView) view
				.findViewById(R.id.btn_datetime_cancel);

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The int sum is done before the string join, since + groups left to right: item 3
				// plus 2012 shows "2015年" and stores "2015".
				textView.setText(wv_year.getCurrentItem() + START_YEAR + "年");
				year = (wv_year.getCurrentItem() + START_YEAR) + "";
				dialog.dismiss();
				// Clears the rows the adapter holds so the old year's classrooms vanish while the
				// request runs; the month filter is kept. isonRefresh is left as it is, true
				// unless a silent reload is still pending, so the dialog normally shows.
				classrooms.clear();
				if (schoolAdapter != null) {
					schoolAdapter.notifyDataSetChanged();
				}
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 with returned data triggers a silent reload of the current filter from
		// offset 0; other codes and a null intent change nothing.
		switch (requestCode) {
		case 0:
			if (data != null) {
				isonRefresh = false;
				isLoadMore = false;
				start_num = 0;
				new classroomList().execute();
			}
			break;

		default:
			break;
		}
	}
}
