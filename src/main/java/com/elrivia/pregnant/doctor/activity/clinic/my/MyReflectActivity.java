/*
 * Lets the user withdraw part of the balance to one of their bound bank cards. initdata shows the
 * balance passed in the "acctbal" extra and starts BankList, which fills the list with the user's
 * cards. Tapping a row marks that card as selected. Tapping the footer button runs dataCheck,
 * copies the chosen bank id and the amount into the public fields, and starts Withdrawals. On
 * success, Withdrawals returns an Intent to the calling screen and closes this one.
 */
package com.elrivia.pregnant.doctor.activity.clinic.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.BankChooseAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.VisitBank;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.RefreshListView;

import java.util.ArrayList;

public class MyReflectActivity extends BaseActivity {
	private TextView tv_title_name;
	private TextView tv_amt;
	private RefreshListView listview;
	private BankChooseAdapter adapter;
	private TextView toservice;
	private ArrayList<VisitBank> banks;
	/**
	 * Set on the UI thread just before Withdrawals is executed and read by its doInBackground, so
	 * both must hold their values before execute() is called.
	 */
	public String bank_id="";
	public String amt;
	private EditText et_reflectamt;
	/**
	 * Whole-unit balance parsed from the launching Intent; dataCheck uses it as the upper limit
	 * for the amount.
	 */
	private int acctbal;
	@Override
	protected void setContentView() {
		setContentView(R.layout.clinic_reflect);
		context=this;
	}

	@Override
	protected void initView() {
		this.tv_title_name=(TextView) findViewById(R.id.tv_title_name);
		this.tv_title_name.setText("提现");
		this.tv_amt=(TextView) findViewById(R.id.tv_amt);
		this.et_reflectamt=(EditText) findViewById(R.id.et_reflectamt);
		this.listview=(RefreshListView) findViewById(R.id.listview);
		// The inflated footer holds the submit button, so the button scrolls below the last bank
		// row.
		View view=getLayoutInflater().inflate(R.layout.clinic_reflectfooter, null);
		listview.addFooterView(view);
		toservice=(TextView) view.findViewById(R.id.toservice);
	}

	@Override
	protected void setOnClickListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The adapter index is pos-1, so position 0 never changes the selection; tapping
				// position 3 selects bank index 2.
				if (pos>0) {
					adapter.selectedposition = pos-1;
					adapter.notifyDataSetChanged();
				}
			}
		});
		toservice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dataCheck()) {
					// dataCheck has already ensured banks is non-empty before this index is read.
					bank_id=banks.get(adapter.selectedposition).getBank_id();
					amt=et_reflectamt.getText().toString().trim();
					new Withdrawals().execute();
				}
			}
		});
	}
	public class Withdrawals extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.User_Withdrawals(context, bank_id, amt);
		}
		@Override
		protected void onPostExecute(String result) {
			if (result!=null) {
				String run_number = JsonUtil.getrun_Number(result);
				// Status 1 is success, 11 goes to UserUtil.userPastDue, and any other code shows
				// the server message and then blanks it.
				switch (Integer.parseInt(run_number)) {
				case 1:
					String run_mess = Util.getRun_mess();
					// Tildes in the success message are shown as commas.
					run_mess=run_mess.replace("~", ",");
					alertToast(run_mess, Toast.LENGTH_SHORT);
					Util.setRun_mess("");
					Intent intent =new Intent();
					intent.putExtra("result", "添加成功");
					// The result code is 0, but a non-null Intent is what makes MyWallet reload,
					// so the extra Intent must stay.
					setResult(0, intent);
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
			// Also runs when the reply is null, so the dialog from onPreExecute is always closed.
			closeDialog();
		}
	}
	@Override
	protected void initdata() {
		// The extra must be a whole-number string: "250" gives 250, which is shown and then used
		// as the limit in dataCheck.
		acctbal=Integer.parseInt(getIntent().getStringExtra("acctbal"));	
		tv_amt.setText(acctbal+"");
		new BankList().execute();
	}
	public class BankList extends AsyncTask<String, Void,String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.getUser_Bank_List(context);
		}
		@Override
		protected void onPostExecute(String result) {
			if (result!=null) {
				// The status code comes from the static Util.run_number and is read after this
				// parse, unlike Withdrawals, which takes it from the reply.
				banks = JsonUtil.getUser_Bank_List(result);
				switch (Integer.parseInt(Util.run_number)) {
				case 1:
					initMyBank();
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
			closeDialog();
		}
	}
	/**
	 * The amount must be a whole number with 0 < amt <= acctbal, and at least one card must be
	 * bound. Input such as "12.5" is refused as a wrong amount.
	 */
	protected boolean dataCheck() {
		String amtstr = et_reflectamt.getText().toString().trim();
		if (amtstr.equals("")) {
			alertToast("输入提现金额", Toast.LENGTH_SHORT);
			return false;
		}
		int amt;
		try {
			amt=Integer.parseInt(amtstr);
		} catch (NumberFormatException e) {
			// Not a whole number: refused below as a wrong amount.
			amt=0;
		}
		if (amt<=0) {
			alertToast("金额输入错误", Toast.LENGTH_SHORT);
			return false;
		}
		if (amt>acctbal) {
			alertToast("账户余额不足", Toast.LENGTH_SHORT);
			return false;
		}
		if (banks==null||banks.size()==0) {
			alertToast("未绑定银行卡",Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}
	protected void initMyBank() {
		// The adapter exists only after a status-1 reply; its selectedposition is what the submit
		// click reads.
		adapter=new BankChooseAdapter(context, banks);
		listview.setAdapter(adapter);
	}
	public void goBack(View view){
		finish();
	}
	public void goRight(View view) {
		alertToast("", Toast.LENGTH_SHORT);
	}
}
