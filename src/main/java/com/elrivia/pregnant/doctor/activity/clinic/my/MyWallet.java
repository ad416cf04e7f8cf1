/*
 * Shows the wallet balance, the bound card count and a paged list of transactions, fetched in
 * pages of 10 by user_consumption_list. A first load shows a progress dialog, while
 * pull-to-refresh, load-more and returns from child screens use the list's own indicators. The
 * shared flags isonRefresh, isLoadMore and start_num are set before each call and decide how the
 * callback merges rows. The withdraw row opens MyReflectActivity with the balance and the card row
 * opens MyBankListrActivity. Any returned non-null Intent triggers a reload from the first page.
 */
package com.elrivia.pregnant.doctor.activity.clinic.my;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.adapter.MyWalletAdapter;
import com.elrivia.pregnant.doctor.asynctask.ClinicAaynctaskUtil;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Clinicbank;
import com.elrivia.pregnant.doctor.model.Trading;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.RefreshListView;

import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;

public class MyWallet extends BaseActivity {
	private LinearLayout linearlayout_001;//我要提现
	private LinearLayout linearlayout_002;//银行卡列表
	private TextView balance;//金额
	private TextView card_number;//银行卡数量
	private RefreshListView browse_list;//列表
	private MyWalletAdapter myWalletAdapter;//钱包适配器
	
	/**
	 * True means the next load uses the progress dialog; any other path sets it false, and the
	 * callback resets it to true afterwards.
	 */
	private boolean isonRefresh=true;//刷新
	/**
	 * True appends the fetched page to tradings; false replaces the whole list and the adapter.
	 */
	private boolean isLoadMore=false;//加载更多
	/**
	 * Offset sent to the server; for load-more it equals the number of rows already held.
	 */
	private int start_num=0;//访问条数 开始行
	private int count=0;//访问服务器，返回的总行数
	
	private ArrayList<Trading> tradings=new ArrayList<Trading>();//交易记录
	private Clinicbank clinicbank;//我的钱包
	@Override
	protected void setContentView() {
		setContentView(R.layout.mywallet);
	}

	@Override
	protected void initView() {
		tv_title_name=(TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("我的钱包");
		linearlayout_001=(LinearLayout) findViewById(R.id.linearlayout_001);
		linearlayout_002=(LinearLayout) findViewById(R.id.linearlayout_002);
		balance=(TextView) findViewById(R.id.balance);
		card_number=(TextView) findViewById(R.id.card_number);
		browse_list=(RefreshListView) findViewById(R.id.browse_list);
		// Load-more stays off until a reply shows that fewer rows are held than count.
		browse_list.setCanLoadMore(false);
	}

	@Override
	protected void initdata() {
		user_consumption_list();
	}

	@Override
	protected void setOnClickListener() {
		linearlayout_001.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap before a good load (none yet, or a failed one) does nothing.
				if (clinicbank == null || clinicbank.getBalance() == null) {
					return;
				}
				Intent  intent =new Intent(context,MyReflectActivity.class);
				// The balance string is passed as is; MyReflectActivity parses it with
				// Integer.parseInt.
				intent.putExtra("acctbal", clinicbank.getBalance());
				startActivityForResult(intent, 0);
			}
		});
		linearlayout_002.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent  intent =new Intent(context,MyBankListrActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		browse_list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A refresh always restarts from offset 0 and replaces the list.
				isLoadMore=false;
				isonRefresh=false;
				start_num=0;
				user_consumption_list();
			}
		});
		browse_list.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// With count 25, loads fetch offsets 10 and then 20, after which 25 rows are held
				// and further pulls only show the no-more-data toast.
				if (tradings.size()!=count) {
					isLoadMore=true;
					isonRefresh=false;
					start_num=tradings.size();
					user_consumption_list();	
				}else {
					browse_list.setCanLoadMore(false);
					Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	public void goBack(View view){
		finish();
	}
	/**
	 * 加载钱包信息和交易记录
	 */
	private void user_consumption_list() {
		if (isonRefresh) {
			showProgressDialog();
		}
		// Requests 10 rows starting at start_num; fileTags is passed empty.
		ArrayList<NameValuePair> paramsList = HttpPostDate.user_consumption_list(context,start_num+"","10");
		ArrayList<String> fileTags=new ArrayList<String>();
		new ClinicAaynctaskUtil(context,"user_consumption_list", paramsList, fileTags, new Callback<String>() {
			@Override
			public void onCallback(String result) {
				// A first load closes its dialog; otherwise the flag is restored so the next load
				// uses the dialog.
				if (isonRefresh) {
					closeDialog();
				}else {
					isonRefresh=true;
					// Any reply, failed or not, ends the list's own refresh or load-more indicator.
					browse_list.onRefreshComplete();
					browse_list.onLoadMoreComplete();
				}
				if (result!=null) {
					clinicbank = JsonUtil.getClinicbank(result);
					// count is the server's total row count and drives whether load-more stays
					// enabled.
					count=Integer.parseInt(Util.getCount());
					int run_number=Integer.parseInt(Util.getRun_number());
						switch (run_number) {
						case 1:
							balance.setText(clinicbank.getBalance()+"元");
							card_number.setText(clinicbank.getCard_number()+"张");
							ArrayList<Trading> returnTradings = clinicbank.getTradings();
							// This path needs myWalletAdapter to exist; load-more is only enabled
							// after a replacing load has created it.
							if (isLoadMore) {
								for (Trading trading : returnTradings) {
									tradings.add(trading);
								}
								if (tradings.size()==count) {
									browse_list.setCanLoadMore(false);
								}else {
									browse_list.setCanLoadMore(true);
								}
								myWalletAdapter.notifyDataSetChanged();
								browse_list.onLoadMoreComplete();
							}else {
								// A fresh list is built here because a new adapter is attached to
								// it two lines later.
								tradings=new ArrayList<Trading>();
								for (Trading trading : returnTradings) {
									tradings.add(trading);
								}
								if (tradings.size()==count) {
									browse_list.setCanLoadMore(false);
								}else {
									browse_list.setCanLoadMore(true);
								}
								myWalletAdapter=new MyWalletAdapter(context, tradings);
								browse_list.setAdapter(myWalletAdapter);
								browse_list.onRefreshComplete();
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
				}else {
					Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens use request code 0; a child that finishes without setting a result
		// delivers null data, so no reload happens.
		switch (requestCode) {
		case 0:
			if (data!=null) {
				isLoadMore=false;
				isonRefresh=false;
				start_num=0;
				user_consumption_list();	
			}
			break;
		default:
			break;
		}
	}
}
