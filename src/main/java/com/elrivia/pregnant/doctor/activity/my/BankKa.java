/*
 * Adds or edits the doctor's bank card. The card comes in as the "bank" extra and the holder's
 * name as "name". A card whose user name is empty opens in add mode with editable fields. Any
 * other card is shown masked and read-only until goRelease unlocks it. Submitting checks field
 * lengths, and then user_Bank posts the fields through HttpPostDate.user_Bank. On success it
 * copies the sent values into the card, sets Util.setEditMy(true), hands the card back to the
 * caller and finishes.
 */
package com.elrivia.pregnant.doctor.activity.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Bank;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.FontEditText;

public class BankKa extends BaseActivity{
	private TextView tv_save;
	private FontEditText user_name,user_document_num,user_card_bank,
						user_card_bank_address,user_card_num;
	private LinearLayout lin_right;
	private ImageView imv_right;
	private TextView tv_mess;
	private Bank bank;
	protected String password;
	private boolean issava=false;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.bankka);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);		
		lin_right=(LinearLayout)findViewById(R.id.lin_right);
		imv_right=(ImageView)findViewById(R.id.imv_right);
		tv_mess=(TextView)findViewById(R.id.tv_mess);
		tv_save=(TextView)findViewById(R.id.tv_save);
		user_name=(FontEditText)findViewById(R.id.user_name);
		user_document_num=(FontEditText)findViewById(R.id.user_document_num);
		user_card_bank=(FontEditText)findViewById(R.id.user_card_bank);
		user_card_bank_address=(FontEditText)findViewById(R.id.user_card_bank_address);
		user_card_num=(FontEditText)findViewById(R.id.user_card_num);
		
		// TYPE_NULL brings up no soft keyboard, so the fields start read-only.
		user_name.setInputType(InputType.TYPE_NULL);
		user_document_num.setInputType(InputType.TYPE_NULL);
		user_card_bank.setInputType(InputType.TYPE_NULL);
		user_card_bank_address.setInputType(InputType.TYPE_NULL);
		user_card_num.setInputType(InputType.TYPE_NULL);
	}

	@Override
	protected void initdata() {
		// An empty user name selects add mode; a null name would throw a NullPointerException from
		// equals.
		bank=(Bank) getIntent().getExtras().getSerializable("bank");
		String name=getIntent().getStringExtra("name");
		if(bank.getUser_name().equals("")){
			tv_title_name.setText("添加账户");
			tv_mess.setVisibility(View.VISIBLE);
			tv_save.setVisibility(View.VISIBLE);	
			tv_save.setText("提交");
			lin_right.setVisibility(View.GONE);
			issava=true;
			// The "(不可更改)" suffix is only a note on screen; it is stripped again before sending
			// and before storing into the card.
			user_name.setText(name+"(不可更改)");
			user_name.setInputType(InputType.TYPE_CLASS_TEXT);
			user_document_num.setInputType(InputType.TYPE_CLASS_TEXT);
			user_card_bank.setInputType(InputType.TYPE_CLASS_TEXT);
			user_card_bank_address.setInputType(InputType.TYPE_CLASS_TEXT);
			user_card_num.setInputType(InputType.TYPE_CLASS_TEXT);	
		}else{
			tv_title_name.setText("我的银行卡");
			user_name.setText(bank.getUser_name());
			lin_right.setVisibility(View.VISIBLE);
			imv_right.setBackgroundResource(R.drawable.edit_icon);	
			// The masked text keeps the first 3 and last 3 characters and puts a mask sized for 15
			// or 18 characters between them; any other length uses the 15-character mask.
			// substring needs at least 3 characters.
			String documentMask=" *** **** ** ";
			switch (bank.getUser_document_num().length()) {
			case 15:
				documentMask=" *** **** ** ";
				break;
			case 18:
				documentMask=" *** **** **** ** ";
				break;
			default:
				break;
			}
			user_document_num.setText(bank.getUser_document_num().substring(0,3)+documentMask+bank.getUser_document_num().
					substring(bank.getUser_document_num().length()-3, bank.getUser_document_num().length()));
			user_card_bank.setText(bank.getUser_card_bank());
			user_card_bank_address.setText(bank.getUser_card_bank_address());
			// The card number gets the same first-3, last-3 treatment, with masks for 16 and 19
			// digits and a default for other lengths.
			String cardMask=" **** **** **** ";
			switch (bank.getUser_card_num().length()) {
			case 16:
				cardMask="* **** **** *";
				break;
			case 19:
				cardMask="* **** **** **** ";
				break;
			default:
				break;
			}
			user_card_num.setText(bank.getUser_card_num().substring(0,3)+cardMask+
					bank.getUser_card_num().substring(bank.getUser_card_num().length()-3, bank.getUser_card_num().length()));
		}	
	}

	@Override
	protected void setOnClickListener() {
		// The checks run in order, and the first failure shows its toast and stops. Trimmed
		// minimum lengths are name 1, document 15, bank 2, address 4 and card 16. In add mode the
		// name always carries the note suffix, so its check passes unless the field is cleared.
		tv_save.setOnClickListener(new View.OnClickListener() {//提交信息
			
			@Override
			public void onClick(View v) {
				if(user_name.getText().toString().trim().length()<1){
					Toast.makeText(context, "请输入持卡人姓名", Toast.LENGTH_LONG).show();
				}else if(user_document_num.getText().toString().trim().length()<15){
					Toast.makeText(context, "请输入不少于15位身份证号", Toast.LENGTH_LONG).show();
				}else if(user_card_bank.getText().toString().trim().length()<2){
					Toast.makeText(context, "请输入银行", Toast.LENGTH_LONG).show();
				}else if(user_card_bank_address.getText().toString().trim().length()<4){
					Toast.makeText(context, "请输入不少于4位开户行", Toast.LENGTH_LONG).show();
				}else if(user_card_num.getText().toString().trim().length()<16){
					Toast.makeText(context, "请输入不少于16位卡号", Toast.LENGTH_LONG).show();
				}else{
					new user_Bank().execute();
				}	
			}
			
		});
		
	}

	public void goBack(View v){
		finish();
	} 
	
	/**
	 * Edit mode puts back the full values from the card, replacing the masked text, so that submit
	 * sends the real numbers. The name stays locked with TYPE_NULL, and the card field switches to
	 * numeric input.
	 */
	public void goRelease(View v){
		issava=true;
		user_name.setInputType(InputType.TYPE_NULL);
		user_document_num.setInputType(InputType.TYPE_CLASS_TEXT);
		user_card_bank.setInputType(InputType.TYPE_CLASS_TEXT);
		user_card_bank_address.setInputType(InputType.TYPE_CLASS_TEXT);
		user_card_num.setInputType(InputType.TYPE_CLASS_NUMBER);
		user_name.setText(bank.getUser_name());
		user_document_num.setText(bank.getUser_document_num());
		user_card_bank.setText(bank.getUser_card_bank());
		user_card_bank_address.setText(bank.getUser_card_bank_address());
		user_card_num.setText(bank.getUser_card_num());
		tv_save.setVisibility(View.VISIBLE);	
		tv_mess.setVisibility(View.VISIBLE);
		lin_right.setVisibility(View.GONE);
	}
	/**
	 * The progress dialog opens in onPreExecute and is closed at the end of onPostExecute on every
	 * path.
	 */
	public class user_Bank extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {// 最开始执行的
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {// 执行中
			// The "(不可更改)" note of add mode is no part of the holder's name.
			return HttpPostDate.user_Bank(context,user_name.getText().toString().replace("(不可更改)", ""),
					user_card_bank.getText().toString(),user_card_bank_address.getText().toString(),
					user_card_num.getText().toString(),user_document_num.getText().toString());
		}

		@Override
		protected void onPostExecute(String result) {// 执行之后在doInBackground之后

			// A null result is reported as a timeout. Otherwise the run number is parsed with
			// Integer.parseInt, so a non-numeric value would throw NumberFormatException. Code 1
			// is success, 11 goes to userPastDue, and any other code shows the stored message and
			// then clears it so it is not shown again.
			if (result != null) {
				String run_number = JsonUtil.getrun_Number(result);
					switch (Integer.parseInt(run_number)) {
					case 1:	
						// The card's old name still tells add from edit here, because the card is
						// overwritten only after this toast.
						if(bank.getUser_name().equals("")){
							Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
						}
						tv_save.setVisibility(View.GONE);	
						lin_right.setVisibility(View.VISIBLE);
						tv_mess.setVisibility(View.GONE);
						// The card as sent goes back to the caller; the my tab reloads it.
						bank.setUser_name(user_name.getText().toString().replace("(不可更改)", ""));
						bank.setUser_document_num(user_document_num.getText().toString());
						bank.setUser_card_bank(user_card_bank.getText().toString());
						bank.setUser_card_bank_address(user_card_bank_address.getText().toString());
						bank.setUser_card_num(user_card_num.getText().toString());
						Util.setEditMy(true);
						Intent intent = new Intent();
				        intent.putExtra("result", "添加成功");
				        intent.putExtra("bank", bank);
				        // The caller gets RESULT_CANCELED along with the "result" and updated
				        // "bank" extras; the text "添加成功" is sent in both add and edit mode.
				        setResult(RESULT_CANCELED, intent);
				        finish();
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
				Toast.makeText(context, "网络请求超时", Toast.LENGTH_LONG).show();

			}
			closeDialog();
		}
	}

	
}
