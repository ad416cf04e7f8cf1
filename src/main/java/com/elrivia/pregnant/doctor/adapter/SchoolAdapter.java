/*
 * Binds Classroom records to list rows showing the classroom name, a time range, the hospital and
 * a nickname, with a photo loaded by SchoolImageHttpTask. A badge marks classrooms owned by the
 * current user or held at that user's hospital, both compared against MyPreferences.getUser.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.SchoolImageHttpTask;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.model.Classroom;
import com.elrivia.pregnant.doctor.view.FontTextView;

import java.util.ArrayList;

public class SchoolAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Classroom> classrooms;

	public SchoolAdapter(Context context, ArrayList<Classroom> classrooms) {
		this.context = context;
		this.classrooms = classrooms;
	}

	@Override
	public int getCount() {
		return classrooms.size();
	}

	@Override
	public Object getItem(int position) {
		return classrooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// A new row is inflated on every call; convertView is not reused.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.school_itme, null);
		viewHolder.time_tv = (FontTextView) convertView
				.findViewById(R.id.time_tv);
		viewHolder.content = (FontTextView) convertView
				.findViewById(R.id.content);
		viewHolder.hospital_name = (FontTextView) convertView
				.findViewById(R.id.hospital_name);
		viewHolder.user_photo = (ImageView) convertView
				.findViewById(R.id.user_photo);

		viewHolder.ismyimg = (ImageView) convertView
				.findViewById(R.id.ismyimg);
		viewHolder.nike_name = (FontTextView) convertView
				.findViewById(R.id.nike_name);
		try {
			viewHolder.content.setText(classrooms.get(position)
					.getClassroom_name());
			// Takes characters 0-15 of the start date and 11-15 of the end date; if both follow
			// yyyy-MM-dd HH:mm:ss, this shows "yyyy-MM-dd HH:mm-HH:mm". Shorter strings throw and
			// are caught below.
			viewHolder.time_tv.setText(classrooms.get(position)
					.getClassroom_date().substring(0, 16)
					+ "-"
					+ classrooms.get(position).getClassroom_end_date()
							.substring(11, 16));
			viewHolder.hospital_name.setText(classrooms.get(position)
					.getHospital_name());
			viewHolder.nike_name.setText(classrooms.get(position)
					.getNike_name());
			// The URL goes into the view's tag before the task is executed with the view.
			if (!classrooms.get(position).getClassroom_photo().equals("")) {
				viewHolder.user_photo.setTag(classrooms.get(position)
						.getClassroom_photo());
				SchoolImageHttpTask schoolImageHttpTask = new SchoolImageHttpTask(
						context);
				schoolImageHttpTask.execute(viewHolder.user_photo);
			}

			// The user's own classroom shows the badge with the myschool drawable. Another
			// classroom at the user's hospital shows the badge with the layout's own background.
			// Any other classroom hides it.
			if (classrooms.get(position).getUser_id()
					.equals(MyPreferences.getUser(context).getUserid())) {
				viewHolder.ismyimg.setVisibility(View.VISIBLE);
				viewHolder.ismyimg.setBackgroundResource(R.drawable.myschool);
			} else {
				if (classrooms.get(position).getHospital_id()
						.equals(MyPreferences.getUser(context).getHospital_id())) {
					viewHolder.ismyimg.setVisibility(View.VISIBLE);
				} else {
					viewHolder.ismyimg.setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
			// Failures are printed, and the partly filled row is still returned.
			e.printStackTrace();
		}

		return convertView;
	}

	public static class ViewHolder {
		public FontTextView time_tv;
		public FontTextView content;
		public FontTextView hospital_name;
		public FontTextView nike_name;
		public ImageView user_photo;
		public ImageView ismyimg;
	}

}
