/*
 * Shows one order fetched by the order_id extra, lets the user step to the previous or next order,
 * and lets the user accept the current one. The orderdetail task posts order_id and parses the
 * reply into the orderdetail field. On status 1 it fills the text views and decides which controls
 * are enabled. The paging listeners then replace order_id with the neighbour's id and run that
 * task again. ConfirmOrder posts the same order_id and hides the accept button on success. Both
 * exits set result 0, which the list screen treats as a cue to reload.
 */
package com.elrivia.pregnant.doctor.activity.clinic.order;

import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.OrderDetail;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单详情
 */
public class OrderDetails extends BaseActivity {

	private LinearLayout uppage, downpage;
	private ImageView img_downpage, img_uppage;
	private TextView name, tel, age, datatime, detail, tv_downpage, tv_uppage, seedoctor;
	private String order_id = "";
	private OrderDetail orderdetail;
	/**
	 * Current day as a yyyyMMdd integer, compared with the order day to decide whether the accept
	 * button is enabled.
	 */
	private int today;

	@Override
	protected void setContentView() {
		setContentView(R.layout.orderdetails);
	}

	@Override
	protected void initView() {

		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("订单详情");

		uppage = (LinearLayout) findViewById(R.id.uppage);
		downpage = (LinearLayout) findViewById(R.id.downpage);
		tv_downpage = (TextView) findViewById(R.id.tv_downpage);
		tv_uppage = (TextView) findViewById(R.id.tv_uppage);
		img_downpage = (ImageView) findViewById(R.id.img_downpage);
		img_uppage = (ImageView) findViewById(R.id.img_uppage);

		seedoctor = (TextView) findViewById(R.id.seedoctor);
		name = (TextView) findViewById(R.id.name);
		tel = (TextView) findViewById(R.id.tel);
		age = (TextView) findViewById(R.id.age);
		datatime = (TextView) findViewById(R.id.datatime);
		detail = (TextView) findViewById(R.id.detail);

		order_id = getIntent().getStringExtra("order_id");
		// Paging and accept stay disabled until the first reply arrives, because their listeners
		// read orderdetail, which is still null before then.
		uppage.setEnabled(false);
		downpage.setEnabled(false);
		seedoctor.setEnabled(false);

	}

	@Override
	protected void initdata() {
		// 获取当前时间
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
		today = Integer.parseInt(sDateFormat.format(new Date()));
		new orderdetail().execute();
	}

	@Override
	protected void setOnClickListener() {
		// 去接诊
		seedoctor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ConfirmOrder().execute();
			}
		});

		// 上一条按钮
		uppage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reuses the same task with the previous order's id; order_id stays changed, so a
				// later accept posts for the order now shown.
				order_id = orderdetail.getLast_id();
				new orderdetail().execute();
			}
		});

		// 下一条按钮
		downpage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				order_id = orderdetail.getNext_id();
				new orderdetail().execute();
			}
		});

	}

	public void goBack(View v) {
		// Result 0 makes OrderFragement reload its list in onActivityResult.
		this.setResult(0);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here, the same way as goBack; held-key repeats go
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.setResult(0);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/*******************************
	 * 获取订单详情接口.*******************************
	 */
	public class orderdetail extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			closeDialog();
			if (result != null) {
				orderdetail = JsonUtil.getOrderDetail(result);
				// The status code comes from Util after parsing: 1 fills the screen, 11 calls
				// UserUtil.userPastDue, and anything else shows Util's message as a toast and then
				// clears it so it is not shown again.
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:

					name.setText(orderdetail.getName());
					tel.setText(orderdetail.getPhone());
					age.setText(Util.getAge(orderdetail.getYears()).replace("&", ""));
					// Keeps the first 16 characters of the order time; a shorter string throws
					// StringIndexOutOfBoundsException.
					datatime.setText(orderdetail.getOrder_time().substring(0, 16));
					detail.setText(orderdetail.getDetail());

					// 获取当前时间
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
					// Recomputed here so the comparison below uses the day the reply arrives, not
					// the day the screen opened.
					today = Integer.parseInt(sDateFormat.format(new Date()));
					// The first ten characters, in yyyy-MM-dd form, lose their dashes to give a
					// yyyyMMdd integer of the same shape as today, so numeric order matches
					// calendar order.
					int order_time = Integer.parseInt(orderdetail.getOrder_time().substring(0, 10).replace("-", ""));
					
					// Only orders dated before today get an enabled, highlighted accept button;
					// orders dated today or later are greyed and disabled.
					if (order_time < today) {
						seedoctor.setTextColor(getResources().getColor(R.color.clinic_titie_bg));
						seedoctor.setEnabled(true);
					} else {
						seedoctor.setTextColor(getResources().getColor(R.color.clinic_gray));
						seedoctor.setEnabled(false);
					}

					// An empty previous id means there is no earlier order, so the control is
					// disabled and its icon and text turn grey.
					if (orderdetail.getLast_id().equals("")) {
						uppage.setEnabled(false);
						img_uppage.setImageResource(R.drawable.lift_hui);
						tv_uppage.setTextColor(getResources().getColor(R.color.clinic_gray));
					} else {
						uppage.setEnabled(true);
						img_uppage.setImageResource(R.drawable.lift);
						tv_uppage.setTextColor(getResources().getColor(R.color.black));
					}

					if (orderdetail.getNext_id().equals("")) {
						downpage.setEnabled(false);
						img_downpage.setImageResource(R.drawable.regit_hui);
						tv_downpage.setTextColor(getResources().getColor(R.color.clinic_gray));
					} else {
						downpage.setEnabled(true);
						img_downpage.setImageResource(R.drawable.regit);
						tv_downpage.setTextColor(getResources().getColor(R.color.black));
					}

					if (orderdetail.getState().equals("0"))// 0 未接诊
						seedoctor.setVisibility(View.VISIBLE);
					else
						// 1 已接诊
						seedoctor.setVisibility(View.GONE);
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

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.getOrderDetail(context, order_id);
		}

	}

	/*******************************
	 * 接诊接口.*******************************
	 */
	public class ConfirmOrder extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			closeDialog();
			if (result != null) {
				Log.v("sunshine", "result visit----->" + result);
				// Unlike the detail task, this one reads the status code from its own reply
				// through JsonUtil.getrun_Number; a non-numeric value makes parseInt throw.
				String number = JsonUtil.getrun_Number(result);
				switch (Integer.parseInt(number)) {
				case 1:
					// On success only the button is hidden; the order fields are not reloaded.
					seedoctor.setVisibility(View.GONE);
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

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.getOrderConfirm(context, order_id);
		}

	}
}
