/*
 * Edits the list of diseases a doctor treats. The Clinic_Doctor passed in the intent supplies the
 * current tags, drawn as white chips in ll_good that are removed when tapped. Meanwhile
 * departmentList fetches the department's diseases into gray chips in lin_good_list, which toggle
 * in and out of selectedIds. Both areas wrap chips into rows by comparing each chip's measured
 * width with the room left in the current row. submit merges both sets into a "~"-joined id
 * string, and user_info_set posts it and finishes the screen on success.
 */
package com.elrivia.pregnant.doctor.activity.clinic.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.ClinicAaynctaskUtil;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Clinic_Doctor;
import com.elrivia.pregnant.doctor.model.Clinic_Doctor_Tag;
import com.elrivia.pregnant.doctor.utils.UITools;
import com.elrivia.pregnant.doctor.utils.UserUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

public class AlterBeGoodAtActivity extends BaseActivity {
	private LinearLayout ll_good,lin_good_list;
	private LinearLayout itemRowLayout,itemRowLayoutdisease;
	/**
	 * Cached on first use by getReleaseRowLayoutWidth from whichever container is measured first,
	 * then reused for both chip areas; 0 means not yet measured.
	 */
	private int avaiableSpaceWidth = 0;// 获取每行LinearLayout可用的宽度
	private int intRandom=0;
	/**
	 * Current tags; taps in the top area remove entries here, and submit sends what remains.
	 */
	private ArrayList<Clinic_Doctor_Tag> doctor_Tags=new ArrayList<Clinic_Doctor_Tag>();
	/**
	 * Department diseases offered for selection; replaced by each successful departmentList parse.
	 */
	private ArrayList<Clinic_Doctor_Tag> diseaseList=new ArrayList<Clinic_Doctor_Tag>();
	private List<View> viewList;
	private String ids;
	private Clinic_Doctor  clinic_Doctor;
	/**
	 * Ids picked from the department area, in tap order; it starts empty, so chips there always
	 * begin gray.
	 */
	private List<String> selectedIds=new ArrayList<String>();
	@SuppressWarnings("deprecation")
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_alter_be_good_at);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("个人信息修改");
		ll_good=(LinearLayout) this.findViewById(R.id.ll_good);
		lin_good_list=(LinearLayout) this.findViewById(R.id.lin_good_list);
	
	}

	@Override
	protected void initdata() {
		clinic_Doctor =(Clinic_Doctor) this.getIntent()
					.getSerializableExtra("clinic_Doctor");
		// The intent must carry a Clinic_Doctor under "clinic_Doctor"; its tags are read here
		// before any drawing.
		doctor_Tags=clinic_Doctor.getDoctor_Tags();
		drawLinearLayout(viewList);	
		// The top area is drawn from local data first, while the department area waits for the
		// network response.
		new departmentList().execute();
	}
	
	
	private void drawLinearLayout(List<View> viewList) {
		List<View> viewList1 = new ArrayList<View>();
		for(Clinic_Doctor_Tag clinic_Doctor_Tag: doctor_Tags){
			viewList1.add(getGoodChildItemView(clinic_Doctor_Tag));
		}
		// Rows come from UITools.getRowLinearLayout for ll_good. A chip joins the current row
		// while the room left is at least its measured width; otherwise it opens a new row. With
		// 300 px available and chips of 120, 120 and 100, the third finds 60 left and starts row
		// two.
		itemRowLayout = UITools.getRowLinearLayout(this.context, ll_good);
		for (int i = 0; i < viewList1.size(); i++) {
			View childView = viewList1.get(i);
			if (getReleaseRowLayoutWidth(itemRowLayout, ll_good) >= UITools
					.getViewMeasureWidth(childView)) {
				itemRowLayout.addView(childView);
			} else {
				itemRowLayout = UITools.getRowLinearLayout(context, ll_good);
				itemRowLayout.addView(childView);
			}
		}
	}
	
	private void drawDiseaseLayout(List<View> viewList) {
		List<View> viewList1 = new ArrayList<View>();
		for(Clinic_Doctor_Tag clinic_Doctor_Tag: diseaseList){
			viewList1.add(getListChildItemView(clinic_Doctor_Tag));
		}
		// Same packing as drawLinearLayout, but for lin_good_list with its own row field, so the
		// two areas never share a row.
		itemRowLayoutdisease = UITools.getRowLinearLayout(this.context, lin_good_list);
		for (int i = 0; i < viewList1.size(); i++) {
			View childView = viewList1.get(i);
			if (getReleaseRowLayoutWidth(itemRowLayoutdisease, lin_good_list) >= UITools
					.getViewMeasureWidth(childView)) {
				itemRowLayoutdisease.addView(childView);
			} else {
				itemRowLayoutdisease = UITools.getRowLinearLayout(context, lin_good_list);
				itemRowLayoutdisease.addView(childView);
			}
		}
	}
	
	
	@Override
	protected void setOnClickListener() {
	}
	/**
	 * @Title: goBack
	 * @Description: 返回
	 * @param @param v
	 * @return void
	 */
	public void goBack(View v) {
		finish();
	}
	public void submit(View v) {
		// Current tags are merged into a copy of the selection, skipping duplicates, so a failed
		// submit leaves the selection as it was. A tag removed from the top area is still sent if
		// it is also selected in the department list.
		List<String> sent=new ArrayList<String>(selectedIds);
		for(Clinic_Doctor_Tag tag:doctor_Tags){	
			if(!sent.contains(tag.getDisease_id())){
				sent.add(tag.getDisease_id());
			}	
		}
		// For example, sent [3, 7] builds "~3~7" and the leading separator is cut to give "3~7".
		// With nothing to send, ids stays empty and is still posted.
		ids="";
		for(String item:sent){
			ids+="~"+item;
		}
		if(ids.length()>0){
			ids=ids.substring(1);
		}
	    user_info_set();

	}

	
	public void user_info_set() {
		showProgressDialog();
		// Posts ids with an empty first argument and no file tags through ClinicAaynctaskUtil. The
		// callback closes the dialog before handling the result, so the dialog closes on every
		// outcome.
		ArrayList<NameValuePair> params = HttpPostDate.clinic_user_info_set(context, "",ids);
		ArrayList<String> fileTags = new ArrayList<String>();
		new ClinicAaynctaskUtil(context, "user_info_set", params, fileTags, new Callback<String>() {
			@Override
			public void onCallback(String result) {
				closeDialog();
				if (result != null) {
					String run_number = JsonUtil.getrun_Number(result);
					switch (Integer.parseInt(run_number)) {
					case 1:
						// On success the caller receives RESULT_CANCELED with a "result" extra,
						// and then the screen finishes.
						Intent intent = new Intent();
						intent.putExtra("result", "添加成功");
						setResult(RESULT_CANCELED, intent);
						Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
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
					Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * Returns the cached available width minus the measured widths of the row's current children;
	 * an empty row gets the full width.
	 */
	private int getReleaseRowLayoutWidth(LinearLayout itemRowLayout, LinearLayout linearLayout) {
		if (avaiableSpaceWidth == 0) {
			avaiableSpaceWidth = UITools.getAvaiableSpaceWidth(context, linearLayout);
		}
		int totalSize = avaiableSpaceWidth;
		if (itemRowLayout.getChildCount() > 0) {
			for (int i = 0; i < itemRowLayout.getChildCount(); i++) {
				int childViewWidth = UITools.getViewMeasureWidth(itemRowLayout.getChildAt(i));
				totalSize -= childViewWidth;
			}
			return totalSize;
		} else {
			return totalSize;
		}
	}

	private View getGoodChildItemView(final Clinic_Doctor_Tag doctor_Tag) {
		if (intRandom > 9) {
			intRandom = 0;
		} 
		View childItemView = LayoutInflater.from(context).inflate(R.layout.item_search_key, null);
		final TextView title_text = (TextView) childItemView.findViewById(R.id.tv);
		title_text.setBackgroundResource(R.drawable.clinic_delete);
		intRandom++;
		title_text.setText(doctor_Tag.getDisease_name());
		title_text.setTextColor(getResources().getColor(R.color.white));
		childItemView.setTag(title_text.getText().toString());
		childItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Removing a tag rebuilds the whole top area from doctor_Tags, creating fresh
				// chips and rows rather than detaching the tapped one.
				doctor_Tags.remove(doctor_Tag);
				ll_good.removeAllViews();
				itemRowLayout.removeAllViews();
				drawLinearLayout(viewList);
			}
		});
		return childItemView;
	}
	
	private View getListChildItemView(final Clinic_Doctor_Tag doctor_Tag) {
		if (intRandom > 9) {
			intRandom = 0;
		} 
		View childItemView = LayoutInflater.from(context).inflate(R.layout.item_search_key, null);
		final TextView title_text = (TextView) childItemView.findViewById(R.id.tv);
		title_text.setBackgroundResource(R.drawable.clinic_edit_gray1);
		intRandom++;
		title_text.setText(doctor_Tag.getDisease_name());
		title_text.setTextColor(getResources().getColor(R.color.black));
		childItemView.setTag(title_text.getText().toString());
		childItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The selection lives only in selectedIds. The first tap adds the id and shows it green;
				// a second tap removes it and restores gray.
				if(!selectedIds.contains(doctor_Tag.getDisease_id())){
					selectedIds.add(doctor_Tag.getDisease_id());
					title_text.setBackgroundResource(R.color.text_green);
					title_text.setTextColor(getResources().getColor(R.color.white));
				}else{
					title_text.setBackgroundResource(R.drawable.clinic_edit_gray1);
					title_text.setTextColor(getResources().getColor(R.color.black));
					selectedIds.remove(doctor_Tag.getDisease_id());
				}
			}
		});
		return childItemView;
	}
	
	
	public class departmentList extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPostDate.getDepartmentList(context, 
					clinic_Doctor.getDepartment_id());
		}

		@Override
		protected void onPostExecute(String result) {
			if(result!=null){
				diseaseList = JsonUtil.getDiseaseList(result,clinic_Doctor.getDepartment_id());
				// The run number is read from Util after getDiseaseList parses the response with
				// the department id; only code 1 draws the department chips.
				switch (Integer.parseInt(Util.getRun_number())) {
				case 1:
					drawDiseaseLayout(viewList);
					break;
				case 11:
					UserUtil.userPastDue(context);
					break;
				default:
					String run_mess = Util.getRun_mess();
					Toast.makeText(context, run_mess, Toast.LENGTH_LONG).show();
					Util.setRun_mess("");
					break;
				}
			}
			closeDialog();
		}
	}
	
}
