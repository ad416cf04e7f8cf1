/*
 * Shows a doctor's visits for one month and lists those of a selected day. date holds the month as
 * "yyyyMM" and is what visitList sends. tv_yearandmonth shows the same month as "yyyy年MM月", and
 * the other methods parse that text back into dates. The arrows and the month picker change the
 * shown month, and setleftBtnEnable then copies it into date and reloads. The loaded visits feed
 * initGallery, which builds the strip of days; initvisitdate then filters them into dateList,
 * which list item clicks index into.
 */
package com.elrivia.pregnant.doctor.activity.clinic.manage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseFragement;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.ClinicVisitAdapter;
import com.elrivia.pregnant.doctor.adapter.GalleryAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.ChatCallback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.VisitModel;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.TimeUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.DateCustomView;
import com.elrivia.pregnant.doctor.view.RefreshListView;

import java.util.ArrayList;

public class ManageFragement extends BaseFragement {

	private TextView tv_yearandmonth;
	private TextView tv_addnew;
	private TextView tv_add;
	private ImageView img_left;
	private ImageView img_right;
	private LinearLayout lin_date;
	private LinearLayout ll_underdate;
	private LinearLayout ll_month_notice;
	private RelativeLayout rl_notice;
	private RefreshListView listview;
	private Gallery gallery_date;
	private GalleryAdapter gadapter;
	private ClinicVisitAdapter adapter;
	private String date;
	private ArrayList<String> dates;
	private ArrayList<VisitModel> dateList;
	private ArrayList<VisitModel> visits;
	private int monthOffset = 0;
	/**
	 * Parsed from Util.getCount after each successful load; zero shows rl_notice instead of any
	 * month data.
	 */
	public  int count;
	/**
	 * Set in onCreate so that onHiddenChanged only reloads once the fragment exists.
	 */
	private boolean isCreate = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clinic_manage);
		isCreate = true;
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("出诊");
		findViewById(R.id.lin_left).setVisibility(View.GONE);
		img_left = (ImageView) findViewById(R.id.img_left);
		img_right = (ImageView) findViewById(R.id.img_right);
		tv_yearandmonth = (TextView) findViewById(R.id.tv_yearandmonth);
		lin_date = (LinearLayout) findViewById(R.id.ll_date);
		ll_underdate = (LinearLayout) findViewById(R.id.ll_underdate);
		gallery_date = (Gallery) findViewById(R.id.gallery_date);
		listview = (RefreshListView) findViewById(R.id.listview);
		tv_addnew = (TextView) findViewById(R.id.tv_addnew);
		tv_add = (TextView) findViewById(R.id.tv_add);
		rl_notice = (RelativeLayout) findViewById(R.id.rl_notice);
		ll_month_notice = (LinearLayout) findViewById(R.id.ll_month_notice);
	}

	@Override
	public void initdata() {
		if (NetworkUtil.isNetwork(context)) {
			monthOffset = 0;
			// Example: if getTimeYMD returns "2015-03-18", the first seven characters give
			// "2015-03" and date becomes "201503", shown as "2015年03月".
			date = TimeUtil.getTimeYMD().substring(0, 7).replace("-", "");
			tv_yearandmonth.setText(date.subSequence(0, 4) + "年" + date.substring(4, 6) + "月");
			new visitList().execute();
		} else {
			Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void setOnClickListener() {
		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// monthOffset is handed to formatDate: -1 for the previous month, 1 for
				// the next.
				monthOffset = -1;
				setdate();
			}
		});
		img_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				monthOffset = 1;
				setdate();
			}
		});
		gallery_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is given the selected position and redrawn before the day's visits
				// are filtered.
				gadapter.selectedposition = position;
				gadapter.notifyDataSetChanged();
				// Example: title "2015年03月" and day "18" give "2015-03-18", which must equal a
				// visit date exactly to be listed.
				String dateStr = tv_yearandmonth.getText().toString().replace("年", "-").replace("月", "-") + dates.get(position);
				initvisitdate(dateStr);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		tv_yearandmonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The picker opens on the first day of the month now shown.
				String datestr = tv_yearandmonth.getText().toString().replace("年", "-").replace("月", "-") + "01";
				DateCustomView.showDateTimePickerForYearAndMonth(context, tv_yearandmonth, datestr, new ChatCallback() {
					@Override
					public void onCallback(String pChatValue, int PchatFlg) {
						// Only flag 1 reloads data; any other flag leaves date and the list
						// unchanged.
						switch (PchatFlg) {
						case 1:
							setleftBtnEnable();
							break;
						}
					}
				});
			}
		});
		tv_addnew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OutCallActivity.class);
				startActivity(intent);
			}
		});
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OutCallActivity.class);
				startActivity(intent);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is skipped and later rows are shifted by one, so the list's positions run
				// one ahead of dateList.
				if (position > 0) {
					Intent intent = new Intent(context, VisitDetailActivity.class);
					intent.putExtra("visit_id", dateList.get(position - 1).getVisit_id());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 设置日期
	 */
	private void setdate() {
		// Example: "2015年03月" becomes "2015-03-01", and with monthOffset = 1 it is reformatted as
		// "2015年04月".
		String datestr = tv_yearandmonth.getText().toString().replace("年", "-").replace("月", "-") + "01";
		String timeStr = TimeUtil.formatDate(datestr, monthOffset, "%04d年%02d月");
		tv_yearandmonth.setText(timeStr);
		setleftBtnEnable();
	}

	/**
	 * 设置左侧月箭头状态
	 */
	private void setleftBtnEnable() {
		// The left arrow is disabled while the title reads exactly "2015年01月", so earlier months
		// cannot be reached with it.
		if (tv_yearandmonth.getText().equals("2015年01月")) {
			img_left.setEnabled(false);
			img_left.setImageResource(R.drawable.clinic_monthleft1);
		} else {
			img_left.setEnabled(true);
			img_left.setImageResource(R.drawable.clinic_monthleft2);
		}
		// Example: "2015年04月" becomes "201504", the month visitList then requests.
		date = tv_yearandmonth.getText().toString().replace("年", "").replace("月", "");
		new visitList().execute();
	}

	/**
	 * 初始化日期画廊
	 */
	private void initGallery() {
		dates = new ArrayList<String>();
		// Collects the distinct days in order of first appearance; each visit date needs at least
		// ten characters, and "2015-03-18" yields "18".
		for (VisitModel visit : visits) {
			boolean addFlg = true;
			String day = visit.getVisit_date().substring(8, 10);
			for (String dateitem : dates) {
				if (dateitem.equals(day)) {
					addFlg = false;
					break;
				}
			}
			if (addFlg) {
				dates.add(day);
			}
		}
		gadapter = new GalleryAdapter(getActivity(), dates);
		gallery_date.setAdapter(gadapter);
		// The first day is shown initially; dates is never empty here because this runs only when
		// visits is not empty.
		String dateStr = tv_yearandmonth.getText().toString().replace("年", "-").replace("月", "-") + dates.get(0);
		initvisitdate(dateStr);
	}

	/**
	 * 获取指定日期的出诊列表
	 * 
	 * @param date 日期
	 */
	protected void initvisitdate(String date) {
		// A fresh list with a new adapter is built on each call, so item clicks always index the
		// day currently shown.
		dateList = new ArrayList<VisitModel>();
		for (VisitModel model : visits) {
			if (model.getVisit_date().equals(date)) {
				dateList.add(model);
			}
		}
		adapter = new ClinicVisitAdapter(context, dateList);
		listview.setAdapter(adapter);
		// Ends the list's refresh state once the new adapter is in place.
		listview.onRefreshComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Util.isEditManage()) {
			if (NetworkUtil.isNetwork(context)) {
				// The edit flag is cleared only when a reload can start, so without a network the
				// reload is tried again on the next resume.
				Util.setEditManage(false);
				new visitList().execute();
			} else {
				Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
			}
		}
	}

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads whenever the fragment is shown again after creation.
		if (isCreate && !hidden) {
			if (NetworkUtil.isNetwork(context)) {
				new visitList().execute();
			} else {
				Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 获取出诊列表
	 */
	public class visitList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.getVisitList(context, date);
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result leaves the current month's data on screen and only closes the dialog.
			if (result != null) {
				visits = JsonUtil.getVisitList(result);
				// Integer.parseInt throws if the stored count or run number is not numeric.
				count = Integer.parseInt(Util.getCount());
				// Run number 1 updates the screen, 11 calls UserUtil.userPastDue, and any other
				// value shows the stored message and then clears it.
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					if (count == 0) {
						rl_notice.setVisibility(View.VISIBLE);
					} else {
						rl_notice.setVisibility(View.GONE);
						if (visits.size() > 0) {
							ll_month_notice.setVisibility(View.GONE);
							initGallery();
						} else {
							ll_month_notice.setVisibility(View.VISIBLE);
							// An empty month also clears the previous month's days and rows.
							gallery_date.setAdapter(new GalleryAdapter(getActivity(), new ArrayList<String>()));
							listview.setAdapter(null);
						}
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
			// Runs on every outcome, including a null result, so the dialog opened in onPreExecute
			// is always closed.
			closeDialog();
		}
	}
}
