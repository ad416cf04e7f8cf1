/*
 * Shows the details of one outpatient order. The order id comes from the launching intent and is
 * posted with the stored user's key to outpatient_detial.php. The reply is parsed into an
 * Outpatient, and the callback fills labelled text views through getSpstring, which colours the
 * label apart from the value. The parsed order is kept in a field so the photo click can pass its
 * image URL to ImageSldingActivity.
 */
package com.elrivia.pregnant.doctor.activity.visits;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.question.ImageSldingActivity;
import com.elrivia.pregnant.doctor.asynctask.AaynctaskUtil;
import com.elrivia.pregnant.doctor.asynctask.ListImageHttpTask;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Outpatient;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.utils.StringUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.FontTextView;

import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;

//门诊订单详细界面
public class OutpatientDetial extends BaseActivity {
	/**
	 * Read from the "outpatient_id" extra, which the list screen puts when an order is opened;
	 * getStringExtra gives null if the extra is absent.
	 */
	private String outpatient_id;
	private ImageView outpatient_photo;
	private FontTextView outpatient_date;
	private FontTextView outpatient_address;
	private FontTextView outpatient_memo;
	private FontTextView outpatient_should_mess;
	/**
	 * Assigned only inside the request callback; the photo click listener reads its photo URL from
	 * here.
	 */
	private Outpatient outpatient;
	private FontTextView user_name;
	private FontTextView user_document_num;
	private FontTextView user_phone;
	private FontTextView order_price;
	private FontTextView order_number;
	private FontTextView outpatient_num;

	@Override
	protected void setContentView() {
		setContentView(R.layout.outpatientdetial);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("订单详情");
		outpatient_photo = (ImageView) findViewById(R.id.outpatient_photo);
		outpatient_memo = (FontTextView) findViewById(R.id.outpatient_memo);
		user_name = (FontTextView) findViewById(R.id.user_name);
		outpatient_date = (FontTextView) findViewById(R.id.outpatient_date);
		user_document_num = (FontTextView) findViewById(R.id.user_document_num);
		user_phone = (FontTextView) findViewById(R.id.user_phone);
		order_price = (FontTextView) findViewById(R.id.order_price);
		order_number = (FontTextView) findViewById(R.id.order_number);
		outpatient_address = (FontTextView) findViewById(R.id.outpatient_address);
		outpatient_should_mess = (FontTextView) findViewById(R.id.outpatient_should_mess);
		outpatient_num = (FontTextView) findViewById(R.id.outpatient_num);
	}

	@Override
	protected void initdata() {
		outpatient_id = getIntent().getStringExtra("outpatient_id");

		outpatient_detial();
	}

	@Override
	protected void setOnClickListener() {
		// 跳转到图片详情界面
		outpatient_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ImageSldingActivity.class);
				// The full-screen image screen receives the URL under the "imageurl" key.
				intent.putExtra("imageurl", outpatient.getOutpatient_photo());
				context.startActivity(intent);
			}
		});

	}

	// 返回
	public void goBack(View v) {
		finish();
	}

	public void outpatient_detial() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The list from Util.getPublicParams replaces the empty one, and the user key and order id
		// are appended to it.
		params = Util.getPublicParams(context);
		User user = MyPreferences.getUser(context);
		params.add(new NameValuePair("user_key", user.getUser_key()));
		params.add(new NameValuePair("outpatient_id", outpatient_id));
		showProgressDialog();
		// An empty file list, so the request carries only form parameters.
		ArrayList<String> files = new ArrayList<String>();

		new AaynctaskUtil(context, "outpatient_detial.php", params, files,
				new Callback<String>() {

					@Override
					public void onCallback(String result) {
						// Closed before any branch, so the dialog goes away on success, on a
						// status error and on a network failure alike.
						closeDialog();
						if (result != null) {
							outpatient = JsonUtil.getOutpatient(result);
							// Status code 1 fills the screen, 11 hands off to
							// UserUtil.userPastDue, and any other code shows the run message and
							// then clears it so it is not shown again.
							switch (Integer.parseInt(Util.getRun_number())) {
							case 1:
								String apmText = "";
								// The period code maps 0, 1 and 2 to morning, afternoon and
								// evening labels; any other value leaves the label empty.
								switch (Integer.parseInt(outpatient
										.getDoctor_outpatient_apm())) {
								case 0:
									apmText = "上午";
									break;
								case 1:
									apmText = "下午";
									break;
								case 2:
									apmText = "晚上";
									break;

								default:
									break;
								}

								// An empty date means the doctor has not fixed one, so the text
								// says it will be set by the doctor and keeps only the period.
								if (outpatient.getDoctor_outpatient_date()
										.equals("")) {
									outpatient_date.setText(getSpstring("就诊时间:  "
											+ "由医生指定  " + apmText));
								} else
									outpatient_date.setText(getSpstring("就诊时间:  "
											+ outpatient
													.getDoctor_outpatient_date()
											+ "   " + apmText));

								// With no photo URL the image view is hidden; otherwise the URL is
								// stored as the view's tag before the view is handed to
								// ListImageHttpTask.
								if (TextUtils.isEmpty(outpatient
										.getOutpatient_photo())) {
									outpatient_photo.setVisibility(View.GONE);
								} else {
									outpatient_photo.setTag(outpatient
											.getOutpatient_photo());
									ListImageHttpTask listImageHttpTask = new ListImageHttpTask(
											context);
									listImageHttpTask
											.execute(outpatient_photo);
								}
								outpatient_address.setText(getSpstring("就诊地址:  "
										+ outpatient.getOutpatient_address()));
								// The visit notes and the memo are Base64-decoded by StringUtil
								// before display; the memo is shown as is, with no label and no
								// colouring.
								outpatient_should_mess
										.setText(getSpstring("就诊须知:  "
												+ StringUtil
														.base64decode(outpatient
																.getOutpatient_should_mess())));
								outpatient_memo.setText(StringUtil
										.base64decode(outpatient
												.getOutpatient_memo()));
								user_name.setText(getSpstring("患者姓名:  "
										+ outpatient.getUser_name()));
								user_document_num.setText(getSpstring("身份证号:  "
										+ outpatient.getUser_document_num()));
								user_phone.setText(getSpstring("联系电话:  "
										+ outpatient.getUser_phone()));
								order_number.setText(getSpstring("订单编号:  "
										+ outpatient.getOrder()
												.getOrder_number()));
								order_price.setText(getSpstring("门诊费用:  "
										+ outpatient.getOrder().getOrder_price()));
								
								outpatient_num.setText(getSpstring("预约编号:  "
										+ outpatient.getOutpatient_num()));
								

								break;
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
							Toast.makeText(context, "网络异常", Toast.LENGTH_LONG)
									.show();
						}

					}
				});
	}

	/**
	 * Colours characters 0 to 4 dark grey and the rest black. Each label here is four characters,
	 * a colon and two spaces, so only the label and colon are grey. For "订单编号:  " followed by the
	 * order number, indices 0 to 4 are grey and everything from the first space on is black.
	 * SpannableString.setSpan throws if the string is shorter than five characters.
	 */
	public Spannable getSpstring(String str) {
		Spannable span = new SpannableString(str);
		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.text_dark_grey)), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.text_black)), 5, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

}
