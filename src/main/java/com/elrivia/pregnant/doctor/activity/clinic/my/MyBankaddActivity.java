/*
 * Collects a new bank card's holder, bank, branch and number, validates them and submits them in
 * the background. The bank is not typed: tapping the bank row opens a chooser dialog, and the
 * selection fills tv_bank_name. On confirm, dataCheck must pass before the four trimmed values are
 * copied into the public fields that BankAdd reads off the UI thread. A successful add sets result
 * code 1 and finishes, which the list screen uses to reload.
 */
package com.elrivia.pregnant.doctor.activity.clinic.my;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.utils.ClinicFiltrateDialog;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

/**
 * 诊所版
 * 我的添加银行卡
 */
public class MyBankaddActivity extends BaseActivity {
	private TextView  tv_confim,tv_title_name,title_right_tv,tv_bank_name;
	private EditText et_ower,et_bank_address,et_bank_num;
	/**
	 * Filled only just before BankAdd starts, so edits made to the form while a request is running
	 * do not change what it sends.
	 */
	public String bank_name,branch,user_name,card_number;
	@Override
	protected void setContentView() {
		setContentView(R.layout.clinic_bankka);
		context = MyBankaddActivity.this;
	}

	@Override
	protected void initView() {
		tv_title_name =(TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("添加银行卡");

		tv_confim=(TextView) findViewById(R.id.tv_confim);
		et_ower=(EditText) findViewById(R.id.et_ower);
		tv_bank_name=(TextView) findViewById(R.id.tv_bank_name);
		et_bank_address=(EditText) findViewById(R.id.et_bank_address);
		et_bank_num=(EditText) findViewById(R.id.et_bank_num);
	}

	@Override
	protected void setOnClickListener() {
		tv_confim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isOK=dataCheck();
				if(isOK){
					// Values are copied on the UI thread so doInBackground never touches the
					// views.
					bank_name=tv_bank_name.getText().toString().trim();
					branch=et_bank_address.getText().toString().trim();
					user_name=	et_ower.getText().toString().trim();
					card_number=et_bank_num.getText().toString().trim();
					new BankAdd().execute();
				}
			}
		});
		this.findViewById(R.id.ll_bank_name).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				remindReplyInfo();
			}
		});
	}

	/**
	 * No data is fetched for this screen; all input comes from the form.
	 */
	@Override
	protected void initdata() {
	}

	/**
	 * Finishing without setResult returns the default cancelled result, so the list screen does
	 * not reload.
	 */
	public void goBack(View v) {
		finish();
	}
	/**
	 * Each view id from the dialog is used as an index into bankNames. Only ids 0 to 4 are handled,
	 * so the cases must match the array length.
	 */
	public void remindReplyInfo(){
		// Five fixed names; the dialog is built from this array and the listener reads it back by
		// view id.
		final String bankNames[] = new String[5];
		bankNames[0] = "中国建设银行";
		bankNames[1] = "中国农业银行";
		bankNames[2] = "中国工商银行";
		bankNames[3] = "中国银行";
		bankNames[4] = "招商银行";
	 View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					// For example, a view id of 2 sets the bank text to bankNames[2].
					tv_bank_name.setText(bankNames[v.getId()]);
					break;
				}
			}
		};
		ClinicFiltrateDialog.createDialog(context, bankNames,"",listener).show();
	}
	
	 /**
	  * Checks fields in order and stops at the first failure, showing one toast. The holder must
	  * be non-empty, the bank text at least 2 characters, the branch at least 4 and the card
	  * number at least 16, all after trimming. For example, a 15-digit card number is reported
	  * only if the first three checks passed.
	  */
	 protected boolean dataCheck() {
		boolean isOk=false;
		if(et_ower.getText().toString().trim().length()<1){
				alertToast("请输入持卡人姓名", Toast.LENGTH_SHORT);
				}else if(tv_bank_name.getText().toString().trim().length()<2){
					alertToast("请选择银行", Toast.LENGTH_SHORT);				
				}else if(et_bank_address.getText().toString().trim().length()<4){
					alertToast("请输入不少于4位开户行", Toast.LENGTH_SHORT);	
				}else if(et_bank_num.getText().toString().trim().length()<16){
					alertToast("请输入不少于16位卡号", Toast.LENGTH_SHORT);	
				}else{
					isOk=true;
				}
		return isOk;
	}
	public class BankAdd extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.User_Bank_Add(context, bank_name, branch, user_name, card_number);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// The status is parsed from result: 1 is success, 11 goes to UserUtil.userPastDue,
				// and other values show the shared message.
				String ret = JsonUtil.getrun_Number(result);
				switch (Integer.parseInt(ret)) {
				case 1:
					alertToast(Util.getRun_mess(), Toast.LENGTH_SHORT);
					// The shared message is cleared after it is shown so it is not shown again
					// later.
					Util.setRun_mess("");
					// Result code 1 is what MyBankListrActivity checks to reload its list.
					setResult(1);
					finish();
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
			// Runs even after finish() so the progress dialog is not left open.
			closeDialog();
		}

	}
}
