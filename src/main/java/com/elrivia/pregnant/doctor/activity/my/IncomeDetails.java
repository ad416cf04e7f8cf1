/*
 * Displays the cumulative income passed in by the caller, fetches a per-month income list in the
 * background, and lets the user pick one of six month labels to see that month's year, total and
 * breakdown. initdata reads the extras and starts user_Income, whose onPostExecute fills incomes,
 * labels the months and posts index 0 to mhandler. Every month tap also posts its index as a
 * string, and mhandler reads the matching entry from incomes. The bank object travels to BankKa
 * and back through onActivityResult, and its card-bank field picks the header icon.
 */
package com.elrivia.pregnant.doctor.activity.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.NewGuideActivity;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Bank;
import com.elrivia.pregnant.doctor.model.Income;
import com.elrivia.pregnant.doctor.utils.NetworkUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.FontTextView;

import java.util.ArrayList;

/**
 * Shows six months of income for the doctor and links to the bank card screen. Month taps and the
 * handler index into incomes, so they show nothing until user_Income has filled it.
 */
public class IncomeDetails extends BaseActivity {

	private TextView total;
	/**
	 * The six month labels map, in order, to entries 0 to 5 of incomes, and their listeners send
	 * that index to mhandler.
	 */
	private TextView month_00, month_01, month_02, month_03, month_04, month_05,
			notice, income_sum_tv;
	private String income_sum;
	private TextView tv_year;
	private String user_name;
	private LinearLayout lin_right;
	private FontTextView question, classroom, other;
	private ImageView imv_right;
	/**
	 * Starts as the Bank from the launching intent and is replaced by any Bank returned from
	 * BankKa, so goRelease forwards whichever one is current.
	 */
	private Bank bank;
	/**
	 * Starts empty rather than null so mhandler's size check works before the request finishes;
	 * onPostExecute swaps in the parsed list.
	 */
	private ArrayList<Income> incomes = new ArrayList<Income>();

	@Override
	protected void setContentView() {
		setContentView(R.layout.incomedetails);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("我的收入");
		lin_right = (LinearLayout) findViewById(R.id.lin_right);
		lin_right.setVisibility(View.VISIBLE);
		tv_year = (TextView) findViewById(R.id.tv_year);
		imv_right = (ImageView) findViewById(R.id.imv_right);
		month_00 = (TextView) findViewById(R.id.month_00);
		month_01 = (TextView) findViewById(R.id.month_01);
		month_02 = (TextView) findViewById(R.id.month_02);
		month_03 = (TextView) findViewById(R.id.month_03);
		month_04 = (TextView) findViewById(R.id.month_04);
		month_05 = (TextView) findViewById(R.id.month_05);
		notice = (TextView) findViewById(R.id.notice);
		income_sum_tv = (TextView) findViewById(R.id.income_sum_tv);
		total = (TextView) findViewById(R.id.total);
		question = (FontTextView) findViewById(R.id.question);
		classroom = (FontTextView) findViewById(R.id.classroom);
		other = (FontTextView) findViewById(R.id.other);

	}

	@Override
	protected void initdata() {
		// The launching intent must carry income_sum, name and a Serializable bank extra; without
		// the bank extra, bank is null and the card check below throws.
		income_sum = getIntent().getStringExtra("income_sum");
		user_name = getIntent().getStringExtra("name");
		income_sum_tv.setText("累计收入： ¥" + income_sum);
		bank = (Bank) getIntent().getExtras().getSerializable("bank");
		// An empty card-bank string means no card is on file, giving the add-card icon and guide
		// 4; otherwise the card icon and guide 3 are used. Each guide opens only while its
		// preference flag reads false.
		if (bank.getUser_card_bank().equals("")) {
			imv_right.setBackgroundResource(R.drawable.add_card);
			if (!MyPreferences.getNewerGuide(context, "newguide4")) {
				Intent intent = new Intent(context, NewGuideActivity.class);
				intent.putExtra("guide", 4);
				startActivity(intent);
			}
		} else {
			imv_right.setBackgroundResource(R.drawable.card);
			if (!MyPreferences.getNewerGuide(context, "newguide3")) {
				Intent intent = new Intent(context, NewGuideActivity.class);
				intent.putExtra("guide", 3);
				startActivity(intent);
			}
		}
		// Without a connection the list is never requested, so incomes stays empty and month taps
		// show nothing.
		if (NetworkUtil.isNetwork(context)) {
			new user_Income().execute();
		} else {
			Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Runs HttpPostDate.user_Income off the UI thread and handles the reply back on it, with the
	 * progress dialog shown for the whole request.
	 */
	public class user_Income extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... arg0) {
			return HttpPostDate.user_Income(context);
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result is treated as a timeout. Otherwise the list is parsed first, and then
			// the status from Util.getRun_number() decides what to do with it.
			if (result != null) {
				incomes = JsonUtil.getIncomeList(result);
				switch (Integer.parseInt(Util.getRun_number())) {
				// Status 1 labels the months from entries 0 to 5, so the list needs at least six
				// entries here. It then posts index 0 so the first month's details appear without
				// a tap.
				case 1:
					month_00.setText(incomes.get(0).getMonth() + "月");
					month_01.setText(incomes.get(1).getMonth() + "月");
					month_02.setText(incomes.get(2).getMonth() + "月");
					month_03.setText(incomes.get(3).getMonth() + "月");
					month_04.setText(incomes.get(4).getMonth() + "月");
					month_05.setText(incomes.get(5).getMonth() + "月");
					Message message = new Message();
					message.obj = "0";
					mhandler.sendMessage(message);
					break;
				// Status 11 hands off to UserUtil.userPastDue; any other status shows the stored
				// message and then resets it to empty.
				case 11:
					UserUtil.userPastDue(context);
					break;
				default:
					Toast.makeText(context, Util.getRun_mess(),
							Toast.LENGTH_LONG).show();
					Util.setRun_mess("");
					break;
				}

			} else {
				Toast.makeText(context, "网络请求超时", Toast.LENGTH_LONG).show();
			}
			// Runs on every path, including the error ones, closing the dialog opened in
			// onPreExecute.
			closeDialog();
		}
	}

	public void goBack(View view) {
		finish();
	}

	/**
	 * Passes the same bank and name through to BankKa, which returns the card it saved.
	 */
	public void goRelease(View view) {
		startActivityForResult(new Intent(context, BankKa.class).putExtra("bank", bank)
				.putExtra("name", user_name), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are not checked. Any returned Intent carrying a bank replaces
		// the field and switches to the card icon, while a return with no data leaves both as they
		// were.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getSerializableExtra("bank") != null) {
			bank = (Bank) data.getSerializableExtra("bank");
			imv_right.setBackgroundResource(R.drawable.card);
		}
	}

	@Override
	protected void setOnClickListener() {
		// Each month listener posts its own index and recolours the labels so only the tapped one
		// uses titie_bg. For example, tapping month_03 posts "3", and mhandler then shows
		// incomes.get(3).
		month_00.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.obj = "0";
				mhandler.sendMessage(message);
				month_00.setTextColor(getResources().getColor(R.color.titie_bg));
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
			}
		});
		month_01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.obj = "1";
				mhandler.sendMessage(message);
				month_00.setTextColor(getResources().getColor(R.color.black));
				month_01.setTextColor(getResources().getColor(R.color.titie_bg));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
			}
		});
		month_02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.obj = "2";
				mhandler.sendMessage(message);
				month_00.setTextColor(getResources().getColor(R.color.black));
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.titie_bg));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
			}
		});
		month_03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.obj = "3";
				mhandler.sendMessage(message);
				month_00.setTextColor(getResources().getColor(R.color.black));
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.titie_bg));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.black));
			}
		});
		month_04.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.obj = "4";
				mhandler.sendMessage(message);
				month_00.setTextColor(getResources().getColor(R.color.black));
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.titie_bg));
				month_05.setTextColor(getResources().getColor(R.color.black));
			}
		});
		month_05.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.obj = "5";
				mhandler.sendMessage(message);
				month_00.setTextColor(getResources().getColor(R.color.black));
				month_01.setTextColor(getResources().getColor(R.color.black));
				month_02.setTextColor(getResources().getColor(R.color.black));
				month_03.setTextColor(getResources().getColor(R.color.black));
				month_04.setTextColor(getResources().getColor(R.color.black));
				month_05.setTextColor(getResources().getColor(R.color.titie_bg));
			}
		});

		// Opens ApiPriceActivity with no extras.
		notice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ApiPriceActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Created on the UI thread when the activity is constructed, so messages are handled there.
	 * sendMessage only queues, so the details update after the current click or onPostExecute
	 * returns.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// msg.obj holds the index as a string from "0" to "5" and is parsed back to an int to
			// select the entry.
			int i = Integer.parseInt(msg.obj.toString());
			// Before the list is in, a tap shows nothing.
			if (i >= incomes.size()) {
				return;
			}
			// The total is set as returned, the year gets the 年 suffix, and the three breakdown
			// fields get 元.
			tv_year.setText(incomes.get(i).getYear() + "年");
			total.setText(incomes.get(i).getTotal());
			question.setText(incomes.get(i).getQuestion() + "元");
			classroom.setText(incomes.get(i).getClassroom() + "元");
			other.setText(incomes.get(i).getOther() + "元");
		};
	};

}
