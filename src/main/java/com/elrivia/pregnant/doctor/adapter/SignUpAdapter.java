/*
 * Lists meeting sign-ups, each row showing company, name, department, job title, phone and memo,
 * with a detail section that opens and closes when the row's primary area is tapped. getView
 * reuses recycled rows through ViewHolder and, on every bind, restores the detail section and
 * arrow from the opened set. ButtonOnClickListener flips the section on a tap and records the
 * change in that same set, so an opened row is still open after scrolling away and back. Entries
 * in opened are positions, not users, so they stay with the index if the list changes.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.MeetingUser;
import com.elrivia.pregnant.doctor.view.FontTextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SignUpAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held as passed in; a null list gives a count of zero.
	 */
	private List<MeetingUser> list;
	// Positions whose detail section is open; a recycled row is set from this on every bind.
	private Set<Integer> opened = new HashSet<Integer>();

	public SignUpAdapter(Context context, List<MeetingUser> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check; an out-of-range position throws from the list.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse; otherwise the holder stored
		// as its tag is taken back, skipping the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_meeting_signupdetail, null);
			holder.tv_hospital = (FontTextView) convertView.findViewById(R.id.signup_hospital);
			holder.tv_name = (FontTextView) convertView.findViewById(R.id.signup_name);
			holder.tv_Department = (FontTextView) convertView.findViewById(R.id.signup_Department);
			holder.tv_professional = (FontTextView) convertView.findViewById(R.id.signup_professional);
			holder.tv_tel = (FontTextView) convertView.findViewById(R.id.signup_tel);
			holder.tv_notice = (FontTextView) convertView.findViewById(R.id.signup_notice);
			holder.signup_to_right = (ImageView) convertView.findViewById(R.id.signup_to_right);
			holder.layout_primary = (LinearLayout) convertView.findViewById(R.id.signup_primary);
			holder.layout_more = (LinearLayout) convertView.findViewById(R.id.signup_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new listener is set on every bind because a recycled row now stands for another
		// position; keeping the old one would toggle the wrong entry in opened.
		holder.layout_primary.setOnClickListener(new ButtonOnClickListener(position, convertView));
		// Example: position 3 is opened, then its row is reused for position 9; opened lacks 9, so
		// the section is GONE with r_button, and scrolling back to 3 shows it VISIBLE with
		// t_button.
		holder.layout_more.setVisibility(opened.contains(position) ? View.VISIBLE : View.GONE);
		holder.signup_to_right.setImageResource(opened.contains(position) ? R.drawable.t_button : R.drawable.r_button);

		holder.tv_hospital.setText(list.get(position).getMeeting_user_commpany());
		holder.tv_name.setText(list.get(position).getMeeting_user_name());
		holder.tv_Department.setText(list.get(position).getMeeting_user_department());
		holder.tv_professional.setText(list.get(position).getMeeting_user_job_title());
		holder.tv_tel.setText(list.get(position).getMeeting_user_phone());
		holder.tv_notice.setText(list.get(position).getMeeting_user_memo());

		return convertView;
	}

	class ViewHolder {

		FontTextView tv_hospital, tv_name, tv_Department, tv_professional;
		FontTextView tv_tel, tv_notice;
		ImageView signup_to_right;
		LinearLayout layout_primary, layout_more;
	}

	@SuppressLint("ShowToast")
	class ButtonOnClickListener implements View.OnClickListener {

		/**
		 * Position and row are captured at bind time; onClick looks the views up by id in that
		 * row.
		 */
		private int position;
		private View convertView;

		ButtonOnClickListener(int pos, View v) {
			position = pos;
			convertView = v;
		}

		@Override
		public void onClick(View v) {
			LinearLayout signup_more = (LinearLayout) convertView.findViewById(R.id.signup_more);
			ImageView signup_to_right = (ImageView) convertView.findViewById(R.id.signup_to_right);
			// A visible section becomes GONE and any other state becomes VISIBLE.
			signup_more.setVisibility(signup_more.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			// The set follows the new visibility so the next bind of this position shows the same
			// state.
			if (signup_more.getVisibility() == View.VISIBLE) {
				opened.add(position);
			} else {
				opened.remove(position);
			}
			// t_button marks an open section and r_button a closed one, the same mapping getView
			// uses.
			signup_to_right.setImageResource(signup_more.getVisibility() == View.VISIBLE ? R.drawable.t_button : R.drawable.r_button);
		}
	}
}
