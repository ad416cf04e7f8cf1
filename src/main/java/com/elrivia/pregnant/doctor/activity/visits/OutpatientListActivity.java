/*
 * Lists outpatient orders ten at a time, filtered by one of three state tabs. Tab clicks,
 * pull-to-refresh, load-more and the return from the fill-in screen all set the shared fields
 * state, start_num, isonRefresh and isLoadMore, then call outpatient_list. Its callback uses
 * isLoadMore to choose between rebuilding the list with a new adapter and appending to the current
 * one. A tap on a state "1" order with no visit date opens FillintheVisits; any other order opens
 * OutpatientDetial.
 */
package com.elrivia.pregnant.doctor.activity.visits;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.OutpatientAdapter;
import com.elrivia.pregnant.doctor.asynctask.AaynctaskUtil;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Outpatient;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.RefreshListView;

import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;

//门诊列表界面
public class OutpatientListActivity extends BaseActivity {
	private OutpatientAdapter outpatientAdapter;
	/**
	 * True means the request shows and closes the progress dialog. Refresh and load-more set it
	 * false to rely on the list's own indicator, and the callback sets it back to true.
	 */
	private boolean isonRefresh = true;
	private RefreshListView lv;
	private TextView qutstion_01;
	private TextView qutstion_02;
	private TextView qutstion_03;
	/**
	 * The total number of orders reported by the server for the current state; it is compared with
	 * list.size() to decide whether more pages exist.
	 */
	private int count = 0;
	/**
	 * Offset of the first row to request: 0 for a fresh load, or the number of rows already held
	 * when loading more.
	 */
	private int start_num = 0;
	private ArrayList<Outpatient> list = new ArrayList<Outpatient>();
	private boolean isLoadMore = false;
	/**
	 * Starts at "1", matching the first tab, which is highlighted red by the click handlers.
	 */
	private String state = "1";
	private LinearLayout no_llyout;

	@Override
	protected void setContentView() {
		setContentView(R.layout.outpatientlist);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("门诊列表");
		lv = (RefreshListView) findViewById(R.id.browse_list);
		// Load-more stays off until a reply shows that the server has more rows than were loaded.
		lv.setCanLoadMore(false);
		qutstion_01 = (TextView) findViewById(R.id.qutstion_01);
		qutstion_02 = (TextView) findViewById(R.id.qutstion_02);
		qutstion_03 = (TextView) findViewById(R.id.qutstion_03);
		no_llyout = (LinearLayout) findViewById(R.id.no_llyout);
	}

	@Override
	protected void initdata() {
		outpatient_list();
	}

	// 返回
	public void goBack(View v) {
		finish();
	}

	@Override
	protected void setOnClickListener() {
		// 为各状态标签添加监听
		qutstion_01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				no_llyout.setVisibility(View.GONE);
				// The tabs send state "1", "3" and "2" in that order, so the tab order differs
				// from the state codes.
				state = "1";
				qutstion_01.setTextColor(getResources().getColor(
						R.color.text_red));
				qutstion_02.setTextColor(getResources().getColor(
						R.color.text_black));
				qutstion_03.setTextColor(getResources().getColor(
						R.color.text_black));
				isLoadMore = false;
				isonRefresh = true;
				// Each tab resets to a first-page load with the dialog shown.
				isLoadMore = false;
				start_num = 0;
				outpatient_list();

			}
		});

		qutstion_02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				no_llyout.setVisibility(View.GONE);
				state = "3";
				qutstion_01.setTextColor(getResources().getColor(
						R.color.text_black));
				qutstion_02.setTextColor(getResources().getColor(
						R.color.text_red));
				qutstion_03.setTextColor(getResources().getColor(
						R.color.text_black));
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				outpatient_list();

			}
		});

		qutstion_03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				no_llyout.setVisibility(View.GONE);
				state = "2";
				qutstion_01.setTextColor(getResources().getColor(
						R.color.text_black));
				qutstion_02.setTextColor(getResources().getColor(
						R.color.text_black));
				qutstion_03.setTextColor(getResources().getColor(
						R.color.text_red));
				isonRefresh = true;
				isLoadMore = false;
				start_num = 0;
				outpatient_list();
			}
		});
		lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				no_llyout.setVisibility(View.GONE);
				// Pull-to-refresh already shows its own header, so the dialog is skipped.
				isonRefresh = false;
				isLoadMore = false;
				start_num = 0;
				outpatient_list();

			}
		});
		// 当用户滑到listview最底部进行加载
		lv.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				// Loads more only while rows remain. For example, with 10 of 23 held, start_num
				// becomes 10 and the next page is appended; once all 23 are held, load-more is
				// turned off.
				if (list.size() != count) {
					isLoadMore = true;
					isonRefresh = false;
					start_num = list.size();
					outpatient_list();
				} else {
					lv.setCanLoadMore(false);
					alertToast("没有更多数据", Toast.LENGTH_SHORT);
				}
			}
		});

		// 未指定就诊时间的门诊跳转到填写界面，其余跳转到详情界面
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is not backed by a list entry, so data rows are read at position - 1.
				if (position > 0) {

					if (TextUtils.isEmpty(list.get(position - 1)
							.getDoctor_outpatient_date())
							&& list.get(position - 1).getState().equals("1")) {
						Intent intent = new Intent(context,
								FillintheVisits.class);
						intent.putExtra("outpatient_id", list.get(position - 1)
								.getOutpatient_id());
						// Request code 0 is the one onActivityResult checks to reload the list.
						startActivityForResult(intent, 0);

					} else {
						Intent intent = new Intent(context,
								OutpatientDetial.class);
						intent.putExtra("outpatient_id", list.get(position - 1)
								.getOutpatient_id());
						startActivity(intent);
					}
				}

			}

		});
	}

	public void outpatient_list() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params = Util.getPublicParams(context);
		User user = MyPreferences.getUser(context);
		params.add(new NameValuePair("user_key", user.getUser_key()));
		params.add(new NameValuePair("state", state));
		params.add(new NameValuePair("start_num", String.valueOf(start_num)));
		// Page size is fixed at 10 rows per request.
		params.add(new NameValuePair("page_num", "10"));
		if (isonRefresh) {
			showProgressDialog();
		}
		ArrayList<String> files = new ArrayList<String>();

		new AaynctaskUtil(context, "outpatient_list.php", params, files,
				new Callback<String>() {

					@Override
					public void onCallback(String result) {
						// The dialog is closed only if it was shown; otherwise the flag is
						// restored so the next request shows the dialog by default.
						if (isonRefresh)
							closeDialog();
						else {
							isonRefresh = true;
						}
						if (result != null) {
							ArrayList<Outpatient> arrayList = JsonUtil
									.getOutpatientList(result);
							// The count is read before the status is checked, so the empty-list
							// view follows the server's total even when the status code is not 1.
							count = Integer.parseInt(Util.getCount());
							if (count == 0) {
								no_llyout.setVisibility(View.VISIBLE);
							} else {
								no_llyout.setVisibility(View.GONE);
							}
							switch (Integer.parseInt(Util.getRun_number())) {
							case 1:

								// 刷新时重建列表，加载更多时追加数据
								if (!isLoadMore) {

									// A fresh list object is built, so a new adapter is bound to
									// it; the old adapter still refers to the previous list.
									list = new ArrayList<Outpatient>();
									for (Outpatient outpatient : arrayList) {
										list.add(outpatient);

									}

									// If the first page already holds every row, for example 7 of
									// 7, load-more is switched off.
									if (list.size() == count) {
										lv.setCanLoadMore(false);
									} else {
										lv.setCanLoadMore(true);
									}
									outpatientAdapter = new OutpatientAdapter(
											context, list);
									lv.setAdapter(outpatientAdapter);
									lv.onRefreshComplete();

								} else {
									// Rows are appended to the same list the adapter holds, so
									// notifyDataSetChanged is enough to show them.
									for (Outpatient outpatient : arrayList) {
										list.add(outpatient);

									}
									outpatientAdapter.notifyDataSetChanged();
									lv.onLoadMoreComplete();
								}
								break;
							case 11:
								UserUtil.userPastDue(context);
								break;
							default:
								Toast.makeText(context, Util.getRun_mess(),
										Toast.LENGTH_LONG).show();
								Util.setRun_mess("");
								// Both indicators are ended because either a refresh or a
								// load-more may have started this request.
								lv.onRefreshComplete();
								lv.onLoadMoreComplete();
								break;
							}
						} else {
							Toast.makeText(context, "网络异常", Toast.LENGTH_LONG)
									.show();
							lv.onRefreshComplete();
							lv.onLoadMoreComplete();
						}

					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// The list is reloaded only when the fill-in screen returns a data intent, and it
			// restarts from offset 0 without the dialog.
			if (data != null) {
				no_llyout.setVisibility(View.GONE);
				isonRefresh = false;
				isLoadMore = false;
				start_num = 0;
				outpatient_list();
			}
			break;
		}
	}
}
