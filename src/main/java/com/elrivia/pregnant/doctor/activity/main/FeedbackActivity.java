/*
 * Collects feedback text and two optional contact fields and posts them to the server. goRight
 * checks that the trimmed text is between 1 and 300 characters, and only then starts feedBack.
 * That task shows a progress dialog, sends the three trimmed fields off the main thread and reads
 * the status from the reply. Status 1 shows the stored message and closes the screen, 11 goes to
 * UserUtil.userPastDue, other codes show and clear the message, and a null reply shows a timeout
 * toast.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.FontEditText;

/**
 * @Description : 功能描述：意见反馈
 */
public class FeedbackActivity extends BaseActivity {

	private TextView title_right_tv;
	private FontEditText feedback_text;
	private LinearLayout title_right_tv_lin;
	private FontEditText feedback_id_qq;//Linkman
	private FontEditText feedback_id_tel;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.feedback_layout);
	}

	@Override
	protected void initView() {
		tv_title_name=(TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("意见反馈");
		title_right_tv_lin=(LinearLayout) findViewById(R.id.title_right_tv_lin);
		title_right_tv_lin.setVisibility(View.VISIBLE);
		title_right_tv=(TextView) findViewById(R.id.title_right_tv);
		title_right_tv.setText("反馈");
		
		feedback_text = (FontEditText) findViewById(R.id.feedback_text);
		feedback_id_qq = (FontEditText) findViewById(R.id.feedback_id_qq);
		feedback_id_tel = (FontEditText) findViewById(R.id.feedback_id_tel);
	}

	@Override
	protected void initdata() {
	}

	public void goBack(View v) {
		finish();
	}
	//反馈
	public void goRight(View v) {
		// Example: text made only of spaces trims to length 0 and is rejected; 301 characters
		// after trimming is rejected, while exactly 300 is accepted.
		if(feedback_text.getText().toString().trim().length()<1 || feedback_text.getText().toString().trim().length()>300){
			Toast.makeText(context, "亲，反馈内容不为能空哦并且不为超过300字哦，方便我们为您筛选。", Toast.LENGTH_LONG).show();
		}else{
			new feedBack().execute();
		}
	}
	
	@Override
	protected void setOnClickListener() {
	}
	// 反馈
	public class feedBack extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			// Each field is trimmed here the same way goRight measured the text, so the length
			// that was checked is the length that is sent.
			return HttpPostDate.feedBack(context,
					feedback_text.getText().toString().trim(),
					feedback_id_qq.getText().toString().trim(),
					feedback_id_tel.getText().toString().trim());
		}

		protected void onPostExecute(String result) {
			if (result != null) {
				// Unlike the list screens, the status is parsed from this response by JsonUtil,
				// while the message that is shown still comes from Util.
				String run_number=JsonUtil.getrun_Number(result);
				switch (Integer.parseInt(run_number)) {
				case 1:
					alertToast(Util.getRun_mess(), Toast.LENGTH_SHORT);
					Util.setRun_mess("");
					// The screen closes only on status 1, so on any other status the typed text
					// stays in place for another try.
					FeedbackActivity.this.finish();
					break;
				case 11:
					UserUtil.userPastDue(context);
					break;
				default:
					alertToast(Util.getRun_mess(), Toast.LENGTH_SHORT);
					Util.setRun_mess("");
					break;
				}
			}else{
				Toast.makeText(context, "连接网络超时，请稍后...", Toast.LENGTH_LONG).show();
			}
			closeDialog();
		}
	}

}
