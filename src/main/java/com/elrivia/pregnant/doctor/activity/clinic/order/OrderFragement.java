/*
 * Lists the doctor's orders in two tabs, one month at a time: pending (state 2, order P) and
 * handled (state 1, order R). Every request goes through the orderlist task, which reads the
 * shared fields order, date and state. Tab taps, pull-to-refresh, a return from OrderDetails and
 * the fragment becoming visible all clear date and month and reload from the start. Load-more
 * instead derives date from the last loaded item's month and appends the result. The isonRefresh
 * and isLoadMore flags tell onPostExecute whether to show the progress dialog and whether to
 * replace or extend list.
 */
package com.elrivia.pregnant.doctor.activity.clinic.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseFragement;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.OrderAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.OrderList;
import com.elrivia.pregnant.doctor.model.OrderListInfo;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.TimeUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.RefreshListView;

import java.util.ArrayList;

/**
 * 订单列表
 */
public class OrderFragement extends BaseFragement {

	private RelativeLayout layout_no, layout_order, layout_date;
	private TextView tv_order_no, tv_no_num, tv_order, tv_num, tv_day, tv_month;
	private RefreshListView listview;
	private ImageView img_divider1, img_divider2;

	/**
	 * Latest parsed reply; its getOrder_ll_date value is compared with the last loaded month to
	 * decide whether load-more stays available.
	 */
	private OrderList orderList = new OrderList();

	private OrderAdapter adapter;

	private ArrayList<OrderListInfo> list = new ArrayList<OrderListInfo>();

	/**
	 * isonRefresh shows the progress dialog around a request; isLoadMore makes onPostExecute
	 * append the reply to list instead of replacing it.
	 */
	private boolean isonRefresh = true, isLoadMore = false;

	/**
	 * Request parameters read by orderlist in the background; date is cleared by every reload and
	 * set only by load-more.
	 */
	private String order = "P", date = "", state = "2";

	private int count = 0;

	/**
	 * Month label of the last loaded item with 年 and 月 removed.
	 */
	private String month = "";

	/**
	 * Set in onCreate so that onHiddenChanged reloads only after the fragment has been created.
	 */
	private boolean isCreate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clinic_order);
		isCreate = true;
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("订单");
		findViewById(R.id.lin_left).setVisibility(View.GONE);

		layout_no = (RelativeLayout) findViewById(R.id.layout_no);
		layout_order = (RelativeLayout) findViewById(R.id.layout_order);

		tv_order_no = (TextView) findViewById(R.id.tv_order_no);
		tv_no_num = (TextView) findViewById(R.id.tv_no_num);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_num = (TextView) findViewById(R.id.tv_num);

		img_divider1 = (ImageView) findViewById(R.id.img_divider1);
		img_divider2 = (ImageView) findViewById(R.id.img_divider2);

		listview = (RefreshListView) findViewById(R.id.listview);
		// Load-more starts off and is turned on only after a reply shows that more months remain.
		listview.setCanLoadMore(false);

		layout_date = (RelativeLayout) findViewById(R.id.layout_date);
		tv_day = (TextView) findViewById(R.id.tv_day);
		tv_month = (TextView) findViewById(R.id.tv_month);
	}

	@Override
	protected void initdata() {

		if (NetworkUtil.isNetwork(context)) {

			date = "";
			month = "";
			list.clear();
			layout_date.setVisibility(View.GONE);

			new orderlist().execute();
		} else {
			Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void setOnClickListener() {

		// 点击未处理
		layout_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				state = "2";
				order = "P";
				date = "";
				isonRefresh = true;
				isLoadMore = false;
				img_divider1.setVisibility(View.VISIBLE);
				img_divider2.setVisibility(View.INVISIBLE);
				layout_date.setVisibility(View.GONE);
				tv_order_no.setTextColor(getResources().getColor(R.color.clinic_titie_bg));
				tv_order.setTextColor(getResources().getColor(R.color.black_overlay));
				list.clear();
				listview.setCanLoadMore(false);
				new orderlist().execute();
			}
		});

		// 点击已处理
		layout_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				state = "1";
				order = "R";
				date = "";
				isonRefresh = true;
				isLoadMore = false;
				img_divider2.setVisibility(View.VISIBLE);
				img_divider1.setVisibility(View.INVISIBLE);
				layout_date.setVisibility(View.GONE);
				tv_order.setTextColor(getResources().getColor(R.color.clinic_titie_bg));
				tv_order_no.setTextColor(getResources().getColor(R.color.black_overlay));
				list.clear();
				listview.setCanLoadMore(false);
				new orderlist().execute();
			}
		});

		// 下拉刷新
		listview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isonRefresh = true;
				isLoadMore = false;
				date = "";
				month = "";
				new orderlist().execute();
			}
		});

		// 加载更多
		listview.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {

				// Load-more is enabled only after a reply with a non-empty list, so the last item
				// exists. Its label of the form X年Y月 becomes X-Y. TimeUtil.formatDate then gets
				// X-Y-01, an offset of 1 for the pending tab or -1 for the handled one, and the
				// pattern %04d%02d.
				date = list.get(list.size() - 1).getMonth().replace("年", "-");
				date = date.replace("月", "");

				if (order.equals("P")) {
					// 月份--》时间格式改变
					date = TimeUtil.formatDate(date + "-01", 1, "%04d%02d");
				} else {
					date = TimeUtil.formatDate(date + "-01", -1, "%04d%02d");
				}
				// Strips the same label to XY; if that already equals getOrder_ll_date from the
				// last reply, no request is made and load-more is switched off with a toast.
				month = list.get(list.size() - 1).getMonth().replace("年", "");
				month = month.replace("月", "");
				if (!orderList.getOrder_ll_date().equals(month)) {
					isonRefresh = false;
					isLoadMore = true;
					new orderlist().execute();
				} else {
					listview.setCanLoadMore(false);
					alertToast("没有更多数据", Toast.LENGTH_SHORT);
				}
			}
		});

		listview.setListViewScrollStateChanged(new RefreshListView.ListViewScrollStateChanged() {

			@Override
			public void onScrollStateChangedView(int FirstVisiblePosition) {
				if (list.size() != 0) {
					// List view positions run one ahead of list indices, as in the item click
					// handler, so position p shows item p - 1; at position 0 the first item is
					// used.
					if (FirstVisiblePosition > 0) {
						tv_day.setText(list.get(FirstVisiblePosition - 1).getDate());
					} else {
						tv_day.setText(list.get(FirstVisiblePosition).getDate());
					}
					if (FirstVisiblePosition > 0) {
						tv_month.setText(list.get(FirstVisiblePosition - 1).getMonth());
					} else {
						tv_month.setText(list.get(FirstVisiblePosition).getMonth());
					}
				}
				// The header bar is shown once the list scrolls past the top, but it is not hidden
				// again here.
				if (FirstVisiblePosition != 0)
					layout_date.setVisibility(View.VISIBLE);
			}

		});

		// 订单详情
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Position arg2 - 1 maps the clicked row to its list entry; the request code is 0,
				// and both exits of OrderDetails set result 0.
				startActivityForResult(
						new Intent(context, OrderDetails.class).putExtra("order_id",
								list.get(arg2 - 1).getOrder_id()), 0);
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 0 is the result OrderDetails sets on leaving, and it is also the value of
		// Activity.RESULT_CANCELED, so coming back from the details screen reloads the current tab
		// from the start.
		if (resultCode == 0) {
			if (NetworkUtil.isNetwork(context)) {
				isonRefresh = true;
				isLoadMore = false;
				date = "";
				month = "";
				layout_date.setVisibility(View.GONE);
				list.clear();
				new orderlist().execute();
			} else {
				Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads each time the fragment is shown again, but not before onCreate has run.
		if (isCreate && !hidden) {
			if (NetworkUtil.isNetwork(context)) {
				isonRefresh = true;
				isLoadMore = false;
				date = "";
				month = "";
				list.clear();
				layout_date.setVisibility(View.GONE);
				
				new orderlist().execute();
			} else {
				Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
			}
		}
	}

	/************************************
	 * ***************************** 获取订单列表接口
	 ************************************** ******************************/
	public class orderlist extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Load-more requests run without the progress dialog.
			if (isonRefresh)
				showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.getOrderNum(context, order, date, state);
		}

		@Override
		protected void onPostExecute(String result) {

			// After a load-more reply isonRefresh goes back to true, so the next request shows the
			// dialog unless its trigger clears the flag again.
			if (isonRefresh)
				closeDialog();
			else
				isonRefresh = true;

			if (result != null) {
				orderList = JsonUtil.getOrderList(result);
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:

					tv_no_num.setText("(" + orderList.getOrder_wait() + ")");
					tv_num.setText("(" + orderList.getOrder_finish() + ")");

					ArrayList<OrderListInfo> listinfo = orderList.getInfo();
					// count is the total for the tab being shown; parseInt throws if the counter
					// is not numeric.
					if (state.equals("2")) {
						count = Integer.parseInt(orderList.getOrder_wait());
					} else {
						count = Integer.parseInt(orderList.getOrder_finish());
					}
					if (!isLoadMore) {
						// A fresh list and a new adapter replace the old ones; the listeners read
						// the field, so they see the new list.
						list = new ArrayList<OrderListInfo>();

						for (OrderListInfo info : listinfo) {

							list.add(info);
						}

						adapter = new OrderAdapter(context, list);
						listview.setAdapter(adapter);
						listview.onRefreshComplete();

						// With orders present, the header shows the first item, and load-more is
						// enabled only while the last loaded month differs from getOrder_ll_date.
						if (count > 0 && list.size() != 0) {
							layout_date.setVisibility(View.VISIBLE);
							tv_month.setText(list.get(0).getMonth());
							tv_day.setText(list.get(0).getDate());

							month = list.get(list.size() - 1).getMonth().replace("年", "");
							month = month.replace("月", "");
							if (orderList.getOrder_ll_date().equals(month)) {
								listview.setCanLoadMore(false);
							} else {
								listview.setCanLoadMore(true);
							}
						} else {

							layout_date.setVisibility(View.GONE);
							listview.setCanLoadMore(false);
						}

					} else {

						// Appends the page to list, then notifies the adapter and ends the
						// footer's loading state.
						for (OrderListInfo info : listinfo) {
							list.add(info);
						}

						adapter.notifyDataSetChanged();
						listview.onLoadMoreComplete();

						month = list.get(list.size() - 1).getMonth().replace("年", "");
						month = month.replace("月", "");
						if (orderList.getOrder_ll_date().equals(month)) {
							listview.setCanLoadMore(false);
						} else {
							// More months remain, so the flags stay set for a next load-more
							// without the dialog.
							isonRefresh = false;
							isLoadMore = true;
							listview.setCanLoadMore(true);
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
			super.onPostExecute(result);
		}
	}
}
