/*
 * Shows who signed in to one classroom, fetched 10 at a time from classroom_sign_list.php, with
 * pull-to-refresh and load-more. initdata reads city and classroom_id from the starting intent and
 * loads the first page. getArrListSign sends the request from offset start_num. Its callback
 * either appends the page to classroom_signs or replaces the list with a fresh adapter, and shows
 * the server's total. The flags isonRefresh and isLoadMore set by the listeners decide whether a
 * progress dialog shows and which of the two paths is taken.
 */
package com.elrivia.pregnant.doctor.activity.my;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.SignItemAdapter;
import com.elrivia.pregnant.doctor.asynctask.AaynctaskUtil;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Classroom_sign;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.RefreshListView;

import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;

/** 
 * @Description:我的签到
 */
public class MySignActivity extends BaseActivity {
	private RefreshListView browse_list;
	private SignItemAdapter signItemAdapter;
	/**
	 * count is the total reported by the last successful reply; start_num is the offset of the
	 * next page.
	 */
	private int  count=0, start_num = 0;
	private boolean isonRefresh = true, isLoadMore = false;
	private ArrayList<Classroom_sign> classroom_signs = new ArrayList<Classroom_sign>();
	/**
	 * attendance is sent as an empty string in every request.
	 */
	private String  city, classroom_id,attendance="";
	private TextView count_tv;
	@Override
	protected void setContentView() {
		setContentView(R.layout.mysign);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("签到统计");
		browse_list = (RefreshListView) findViewById(R.id.browse_list);
		browse_list.setCanLoadMore(false);
		count_tv=(TextView) findViewById(R.id.count_tv);
	}

	@Override
	public void initdata() {
		city = getIntent().getStringExtra("city");
		classroom_id = getIntent().getStringExtra("classroom_id");
		getArrListSign();
	}

	public void goBack(View v) {
		finish();
	}

	@Override
	protected void setOnClickListener() {
		browse_list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The pull shows its own indicator, so the dialog is skipped and paging restarts
				// at offset 0.
				isonRefresh = false;
				isLoadMore = false;
				start_num = 0;
				getArrListSign();
			}
		});
		browse_list.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Compares against the total from the last reply: with 10 of 23 loaded, the next
				// page starts at offset 10, and at 23 of 23 load-more is turned off.
				if (classroom_signs.size() != Integer.valueOf(Util.getCount())) {
					isLoadMore = true;
					isonRefresh = false;
					start_num = classroom_signs.size();
					getArrListSign();
				} else {
					browse_list.setCanLoadMore(false);
					alertToast("没有更多数据", Toast.LENGTH_SHORT);
				}
			}
		});
	}
	
	/** 
	 * @Description抽取签到用户信息
	 */
	public void getArrListSign() {
		if (isonRefresh) {
			showProgressDialog();
		}
		// Requests pages of 10 from offset start_num.
		ArrayList<NameValuePair> nameValuePairs = HttpPostDate.getArrListSign(context, classroom_id, attendance, String.valueOf(start_num), "10");
		// No files are uploaded, so the path list stays empty.
		ArrayList<String> signature_paths = new ArrayList<String>();
		new AaynctaskUtil(context, "classroom_sign_list.php", nameValuePairs, signature_paths, new Callback<String>() {
			@Override
			public void onCallback(String result) {
				// The dialog or flag is handled before the result is checked, so isonRefresh is
				// restored, and a pull or load-more ended, even when the request fails.
				if (isonRefresh) {
					closeDialog();
				} else {
					isonRefresh = true;
					browse_list.onRefreshComplete();
					browse_list.onLoadMoreComplete();
				}
				if (result != null) {
					ArrayList<Classroom_sign> pageSigns = JsonUtil.getArray_Classroom_sign(result);
					count = Integer.parseInt(Util.getCount());
					switch (Integer.parseInt(Util.getRun_number())) {
					case 1:
						// The total label is refreshed on every successful reply, whether loaded,
						// refreshed or paged.
						count_tv.setText("总计数: "+count+"人");
						if (isLoadMore) {
							for (Classroom_sign classroom_sign : pageSigns) {
								classroom_signs.add(classroom_sign);
							}
							signItemAdapter.notifyDataSetChanged();
							browse_list.onLoadMoreComplete();
						} else {
							// A fresh list and adapter replace the old ones; load-more stays on
							// while fewer than the total have arrived, e.g. 10 of 23.
							classroom_signs = new ArrayList<Classroom_sign>();
							for (Classroom_sign classroom_sign : pageSigns) {
								classroom_signs.add(classroom_sign);
							}
							if (classroom_signs.size() == count) {
								browse_list.setCanLoadMore(false);
							} else {
								browse_list.setCanLoadMore(true);
							}
							signItemAdapter = new SignItemAdapter(context, classroom_signs);
							browse_list.setAdapter(signItemAdapter);
							browse_list.onRefreshComplete();
						}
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
					Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
				}
				
			}
		});
	}
}
