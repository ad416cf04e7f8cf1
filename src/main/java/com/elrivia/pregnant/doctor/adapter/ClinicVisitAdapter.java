/*
 * Lists VisitModel clinic sessions in rows of the clinic_visit_item layout. Each row shows a time
 * range, the hospital name and address, the booked count and the places left. The end time is the
 * start time plus one time-limit slot for each allowed user. Numeric fields arrive as strings and
 * are parsed inside one try block.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.VisitModel;

import java.util.ArrayList;

public class ClinicVisitAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<VisitModel> visits;

	public ClinicVisitAdapter(Context context, ArrayList<VisitModel> visits) {
		this.context = context;
		this.visits = visits;
	}

	@Override
	public int getCount() {
		return visits.size();
	}

	@Override
	public Object getItem(int position) {
		return visits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call and convertView is not used, so no row carries
		// over old values.
		ViewHolder viewHolder=new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.clinic_visit_item, null);
		
		viewHolder.vist_item_dt=(TextView) view.findViewById(R.id.vist_item_dt);
		viewHolder.vist_item_addr=(TextView) view.findViewById(R.id.vist_item_addr);
		viewHolder.vist_item_hospital=(TextView) view.findViewById(R.id.vist_item_hospital);
		viewHolder.vist_item_orderedpeoples=(TextView) view.findViewById(R.id.vist_item_orderedpeoples);
		viewHolder.vist_item_left=(TextView) view.findViewById(R.id.vist_item_left);
		view.setTag(viewHolder);
		try {
			// If any parse here fails, the catch below skips every setText that follows. The fresh
			// row then shows only its layout defaults.
			int visit_usercount=Integer.parseInt(visits.get(position).getVisit_usercount());
			int visit_ordercount=Integer.parseInt(visits.get(position).getVisit_ordercount());
			int visit_time_limit=Integer.parseInt(visits.get(position).getVisit_time_limit());
			String starttime=visits.get(position).getVisit_starttime();
			String timestr = "";
			// The start time is read as four digits, hours then minutes, so "0830" gives "08:30".
			timestr += starttime.substring(0, 2) + ":"
			+ starttime.substring(2, 4) ;
			int hour =Integer.parseInt(starttime.substring(0, 2));
			int min =Integer.parseInt(starttime.substring(2, 4));
			// The total duration in minutes is split into hours and minutes. With usercount 10 and
			// time limit 15 it is 150 minutes, giving addHour 2 and addmin 30. From 08:30 the
			// minutes sum to 60, which carries one hour, so the range ends at 11:00. Hours are not
			// wrapped past 23.
			int addHour=((visit_usercount*visit_time_limit)/60);
			int addmin=((visit_usercount*visit_time_limit)%60);
			timestr += "至";
			// carry overflowing minutes into the hour
			timestr +=String.format("%02d:%02d", hour+addHour+(min+addmin)/60,(min+addmin)%60);
			// The type is lower-cased first, so "AM" and "am" both take the first suffix. Any
			// other value takes the second.
			timestr += visits.get(position).getVisit_starttime_type().toLowerCase().equals("am")?"　(上午)":"　(下午)";
			viewHolder.vist_item_dt.setText(timestr);
			viewHolder.vist_item_hospital.setText(visits.get(position).getHospital_name());
			viewHolder.vist_item_addr.setText(visits.get(position).getHospital_address());
			viewHolder.vist_item_orderedpeoples.setText(visits.get(position).getVisit_ordercount());
			// Places left are the allowed user count minus the booked count. This value is not
			// clamped, so it goes negative if bookings exceed the limit.
			viewHolder.vist_item_left.setText((visit_usercount-visit_ordercount)+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	public static class ViewHolder {
		TextView vist_item_dt;
		TextView vist_item_addr;
		TextView vist_item_hospital;
		TextView vist_item_orderedpeoples;
		TextView vist_item_left;
	}
}
