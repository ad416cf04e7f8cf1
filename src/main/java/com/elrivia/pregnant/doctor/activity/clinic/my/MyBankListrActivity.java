/*
 * Lists the user's bound bank cards and lets the user delete one by long press or open the add
 * screen. Loading runs BankList, and its success branch builds a BankAdapter over the banks list.
 * A long press records selectedIndex and bank_id and asks for confirmation. BankDel then deletes
 * that card on the server and removes the same index from banks. Adding is capped at four cards,
 * and a result code of 1 from the add screen triggers a full reload. Both back paths finish with
 * result code 0 and a result extra.
 */
package com.elrivia.pregnant.doctor.activity.clinic.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.BankAdapter;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.ChatCallback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.VisitBank;
import com.elrivia.pregnant.doctor.tools.ClinicPopUpForChat;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.RefreshListView;

import java.util.ArrayList;

public class MyBankListrActivity extends BaseActivity {
	private RefreshListView listview;
	private TextView title_right_tv, tv_title_name;
	private BankAdapter adapter;
	/**
	 * Id of the card chosen by the last long press; BankDel sends it in its background request.
	 */
	private String bank_id;
	/**
	 * Null until the first BankList response is parsed; initMyBank passes it to the adapter, and
	 * BankDel removes from it before calling notifyDataSetChanged.
	 */
	private ArrayList<VisitBank> banks;

	@Override
	protected void setContentView() {
		setContentView(R.layout.clinic_banklist);
		this.context = MyBankListrActivity.this;
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("我的银行卡");

		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		this.findViewById(R.id.title_right_tv_lin).setVisibility(View.VISIBLE);
		title_right_tv.setText("+添加");
		listview = (RefreshListView) findViewById(R.id.listview);
	}

	@Override
	protected void setOnClickListener() {
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted by one: long-pressing position 3 selects banks.get(2).
				// Position 0 is ignored, but the press is still consumed.
				if (position > 0) {
					selectedIndex = position - 1;
					bank_id = banks.get(selectedIndex)
							.getBank_id();
					String cardnum = banks.get(selectedIndex).getCard_number();
					// The prompt shows only the last four characters of the card number, e.g. 1234
					// for a card ending in 1234.
					String notice = "您确定删除尾号为"
							+ cardnum
									.substring(cardnum.length() - 4,
											cardnum.length()) + "的"
							+ banks.get(selectedIndex)
									.getBank_name() + "的银行卡吗?";
					ClinicPopUpForChat.showpopUpDialog(context, "提示",
							notice, "取消", "确定", new ChatCallback() {

								@Override
								public void onCallback(String pChatValue,int PchatFlg) {
									// Only flag 1 starts the deletion; any other flag leaves the
									// card in place.
									switch (PchatFlg) {
									case 1:
										new BankDel().execute();
										break;
									default:
										break;
									}
								}
							});

				}
				// Returning true consumes the long press for every position.
				return true;
			}
		});
	}

	/**
	 * Index into banks of the card awaiting deletion; it stays set until the next long press, and
	 * BankDel removes that index on success.
	 */
	private int selectedIndex;

	@Override
	protected void initdata() {
		// Reruns the whole list load; onActivityResult calls this again after a card is added.
		new BankList().execute();
	}

	protected void initMyBank() {
		// A new adapter is created on every successful load, so a reload after adding replaces the
		// whole list contents.
		adapter = new BankAdapter(context, banks);
		listview.setAdapter(adapter);
	}

	public void goBack(View v) {
		Intent i = new Intent();
		i.putExtra("result", "添加成功");
		this.setResult(0, i);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOK;
		// Only the first Back event is handled here; repeats and other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			Intent i = new Intent();
			i.putExtra("result", "添加成功");
			this.setResult(0, i);
			finish();
			isOK = true;
		} else {
			isOK = super.onKeyDown(keyCode, event);
		}
		return isOK;
	}

	public void goRight(View v) {
		// A null list (not loaded yet) still allows adding. With 3 cards the add screen opens;
		// with 4 the limit toast is shown.
		if(banks == null || banks.size()<4){
			Intent intent = new Intent(context, MyBankaddActivity.class);
			startActivityForResult(intent, 0);
		}else{
			alertToast("每人最多只能绑定4张银行卡", Toast.LENGTH_SHORT);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// MyBankaddActivity sets result code 1 after a successful add. Any other code, including a
		// cancelled add, leaves the list as is, and the request code is not checked.
		if (resultCode == 1) {
			initdata();
		}
	}

	public class BankList extends AsyncTask<String, Void, String> {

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

			if (result != null) {
				banks = JsonUtil.getUser_Bank_List(result);
				// Status is read from the shared Util.run_number rather than parsed from result
				// here. 1 shows the list, 11 goes to UserUtil.userPastDue, and anything else shows
				// and clears the shared message.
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
			// The dialog is closed on every path, including a null response, which shows nothing
			// else.
			closeDialog();
		}

	}

	public class BankDel extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			// bank_id was set on the UI thread by the long press before this task started.
			return HttpPostDate.User_Bank_Del(context, bank_id);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// Unlike BankList, the status here comes from parsing result with getrun_Number.
				String ret = JsonUtil.getrun_Number(result);
				switch (Integer.parseInt(ret)) {
				case 1:
					// Removes by the stored index, which matches the server deletion only while
					// banks is the same list the long press indexed.
					banks.remove(selectedIndex);
					adapter.notifyDataSetChanged();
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
}
