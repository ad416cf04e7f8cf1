/*
 * Second registration step: gathers the real name, sex, hospital, job title and department, then
 * forwards them, together with the phone, code and password from the previous screen, to
 * RegistCertificationActivity. The hospital is picked in CityListActivity and read back through
 * the shared Util.getHospital() state each time the screen resumes. Job title and department come
 * back through onActivityResult, using request codes 0 and 1 and the "name" extra.
 */
package com.elrivia.pregnant.doctor.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.DoctorApplication;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.FontEditText;
import com.elrivia.pregnant.doctor.view.FontTextView;

public class RegistAttributeActivity extends BaseActivity {
	/**
	 * 性别(男、女)
	 */
	private String sex; 
	/**
	 * 所在医院
	 */
	private FontTextView join_hospital; 
	/**
	 * 职称
	 */
	private FontTextView join_job; 
	/**
	 * 科室
	 */
	private FontTextView join_office; 
	/**
	 * 真实姓名
	 */
	private FontEditText join_name; 
	/**
	 * 手机号
	 */
	private String join_phone; 
	/**
	 * 验证码
	 */
	private String code; 
	/**
	 * 密码
	 */
	private String password; 
	private RadioButton male;

	@Override
	protected void setContentView() {
		setContentView(R.layout.regist_yy);
		// Joins the same shared registration list as the first step.
		DoctorApplication.registActivities.add(this);
	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("填写资料");

		join_hospital = (FontTextView) findViewById(R.id.join_hospital);
		join_job = (FontTextView) findViewById(R.id.join_job);
		join_office = (FontTextView) findViewById(R.id.join_office);
		join_name = (FontEditText) findViewById(R.id.join_name);
	}

	@Override
	protected void initdata() {
		// These extras are not checked here. If one is missing, null is forwarded unchanged to the
		// next screen.
		join_phone = getIntent().getStringExtra("join_phone");
		code = getIntent().getStringExtra("code");
		password = getIntent().getStringExtra("password");
		
		// The male button is looked up here, not in initView. goRight dereferences it, so it must
		// be assigned before the next button is tapped.
		this.male = (RadioButton) findViewById(R.id.male);
	}

	@Override
	protected void setOnClickListener() {
		findViewById(R.id.join_hospital).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(context,
								CityListActivity.class);
						// No result is requested here. The chosen hospital is read from Util in
						// onResume instead.
						context.startActivity(mIntent);
					}
				});
		findViewById(R.id.join_job).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, JobtitleListActivity.class);

				startActivityForResult(mIntent, 0);

			}
		});
		findViewById(R.id.join_office).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(context,
								OfficetitleListActivity.class);
						startActivityForResult(mIntent, 1);
					}
				});
		findViewById(R.id.nex_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goRight();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from CityListActivity. If no hospital has
		// been stored, the label keeps its current text.
		if (Util.getHospital() != null) {
			join_hospital.setText(Util.getHospital().getHospital_name());
		}
	}

	public void goBack(View view) {
		finish();
	}

	private void goRight() {
		// Any state other than male checked, including nothing selected, is recorded as female.
		sex = male.isChecked() ? "男" : "女";
		// The checks run in screen order, and only the first empty field is reported. The selector
		// labels count as filled once a choice has set their text.
		if (join_name.getText().toString().trim().length() < 1) {
			Toast.makeText(context, "请输入真实姓名", Toast.LENGTH_LONG).show();
		} else if (join_hospital.getText().toString().trim().length() < 1) {
			Toast.makeText(context, "请选择医院", Toast.LENGTH_LONG).show();
		} else if (join_job.getText().toString().trim().length() < 1) {
			Toast.makeText(context, "请选择职称", Toast.LENGTH_LONG).show();
		} else if (join_office.getText().toString().trim().length() < 1) {
			Toast.makeText(context, "请选择科室", Toast.LENGTH_LONG).show();
		} else {
			Intent mIntent = new Intent(context,
					RegistCertificationActivity.class);
			mIntent.putExtra("join_phone", join_phone);
			mIntent.putExtra("join_name", join_name.getText().toString());
			mIntent.putExtra("code", code);
			mIntent.putExtra("password", password);
			mIntent.putExtra("sex", sex);
			mIntent.putExtra("join_job", join_job.getText().toString());
			mIntent.putExtra("join_office", join_office.getText().toString());
			mIntent.putExtra("join_hospital", join_hospital.getText().toString());
			startActivity(mIntent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 0 comes from the job title picker and 1 from the department picker.
			// Each reads the same "name" extra.
			if (requestCode == 0) {// 回执的请求码
				if (data != null) {
					String name = data.getStringExtra("name");
					join_job.setText(name);
				}
			} else if (requestCode == 1) {
				if (data != null) {
					String name = data.getStringExtra("name");
					join_office.setText(name);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
