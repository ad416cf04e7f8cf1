/*
 * Binds Study categories to rows, and each row starts the next screen itself when it is clicked.
 * hasSon chooses both the row layout and the target activity. getItemViewType reports the same
 * split, so a recycled row only returns to a position with the same layout. The click listener is
 * replaced on every bind and captures that position's Study, so a recycled row always opens its
 * current category.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.learning.StudyList;
import com.elrivia.pregnant.doctor.activity.learning.StudyTypeList;
import com.elrivia.pregnant.doctor.model.Study;

import java.util.ArrayList;

/**
 * Course categories. A category with sub-categories (study_son other than "0" or empty) opens
 * StudyTypeList, any other opens its PDFs in StudyList; both get "study_id". Rows handle their own
 * taps, because the lists that show them set no item listener.
 */
public class StudyTypeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Study> studies;

	public StudyTypeAdapter(Context context, ArrayList<Study> studies) {
		this.context = context;
		this.studies = studies;
	}

	@Override
	public int getCount() {
		return studies == null ? 0 : studies.size();
	}

	@Override
	public Object getItem(int position) {
		return studies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 uses study_type_item and type 1 study_type_item2; getViewTypeCount must stay 2.
		return hasSon(studies.get(position)) ? 0 : 1;
	}

	private static boolean hasSon(Study study) {
		String son = study.getStudy_son();
		// Null, empty and "0" all mean no sub-categories. For example, "3" gives true.
		return son != null && !son.equals("") && !son.equals("0");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener can capture it.
		final Study study = studies.get(position);
		TextView type_name;
		if (convertView == null) {
			// study_type_item carries an arrow, study_type_item2 a PDF mark.
			convertView = LayoutInflater.from(context).inflate(
					hasSon(study) ? R.layout.study_type_item : R.layout.study_type_item2, null);
			type_name = (TextView) convertView.findViewById(R.id.type_name);
			convertView.setTag(type_name);
		} else {
			type_name = (TextView) convertView.getTag();
		}
		type_name.setText(study.getStudy_name());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hasSon runs again at click time on the captured Study, so it matches the layout
				// chosen at bind time.
				Intent intent = new Intent(context,
						hasSon(study) ? StudyTypeList.class : StudyList.class);
				intent.putExtra("study_id", study.getStudy_id());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
