/*
 * Lists MeetingDetail items in the item_mymeeting layout with city, start date, title and, in one
 * mode, a review status. The state string given to the constructor selects the mode. When it is
 * "1", each row shows a coloured label and dot for its status, and a tap opens
 * MyPublishMeetingActivity. For any other value the status views are left alone, and a tap opens
 * MeetingDetailsActivity. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.meeting.MeetingDetailsActivity;
import com.elrivia.pregnant.doctor.activity.meeting.MyPublishMeetingActivity;
import com.elrivia.pregnant.doctor.model.MeetingDetail;
import com.elrivia.pregnant.doctor.view.FontTextView;
import com.elrivia.pregnant.doctor.view.RoundImageView;

import java.util.ArrayList;

public class MeetingListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MeetingDetail> list;
	/**
	 * Fixed for the adapter's lifetime. It decides both the status display and which screen a tap
	 * opens, so one adapter cannot mix the two modes.
	 */
	private String state;

	public MeetingListAdapter(Context mContext,
			ArrayList<MeetingDetail> Meetings, String state) {
		super();
		this.context = mContext;
		this.list = Meetings;
		this.state = state;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows instead of failing.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_mymeeting, null);

			holder.tv_addr = (FontTextView) convertView
					.findViewById(R.id.meeting_addr);
			holder.tv_date = (FontTextView) convertView
					.findViewById(R.id.meeting_date);
			holder.tv_stus = (FontTextView) convertView
					.findViewById(R.id.meeting_stus);
			holder.tv_title = (FontTextView) convertView
					.findViewById(R.id.meeting_title);
			holder.riv_cion = (RoundImageView)convertView
					.findViewById(R.id.meeting_stus_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MeetingDetail meetingDetail = list.get(position);
		holder.tv_addr.setText(meetingDetail.getCity_name());
		String starttime = meetingDetail.getMeeting_starttime();
		// Only the first 11 characters of the start time are shown. For a value such as
		// "2020-01-01 09:00" that keeps the date and the space after it. Shorter strings are shown
		// whole.
		if (starttime.length() > 11) {
			holder.tv_date.setText(starttime.substring(0, 11));
		} else {
			holder.tv_date.setText(starttime);
		}

		holder.tv_title.setText(meetingDetail.getMeeting_title());

		String stus =meetingDetail.getMeeting_state();
		// When the state is not "1", the status label and dot keep whatever visibility the layout
		// or a recycled row left them with.
		if (state.equals("1")) {
			holder.tv_stus.setVisibility(View.VISIBLE);
			holder.riv_cion.setVisibility(View.VISIBLE);
			// The status must parse as an integer, and nothing in getView catches a failure. Codes
			// 0 to 3 each set a label, colour and dot drawable. Any other code leaves the recycled
			// row's previous label.
			switch(Integer.parseInt(stus)){
			   case 0:
				   holder.tv_stus.setText("审核中");
				   holder.tv_stus.setTextColor(Color.parseColor("#ff0000"));
				   holder.riv_cion.setImageResource(R.drawable.point_red);
				   break;
			   case 1:
				   holder.tv_stus.setText("审核通过");
				   holder.tv_stus.setTextColor(Color.parseColor("#16c5ab"));
				   holder.riv_cion.setImageResource(R.drawable.point_green);
				   break;
			   case 2:
				   holder.tv_stus.setText("未通过");
				   holder.tv_stus.setTextColor(Color.parseColor("#f39700"));
				   holder.riv_cion.setImageResource(R.drawable.point_yellow);
				   break;
			   case 3:
				   holder.tv_stus.setText("已结束");
				   holder.tv_stus.setTextColor(Color.parseColor("#999999"));
				   holder.riv_cion.setImageResource(R.drawable.point_gray);
				   break;
			}
		}

		// A new listener is attached on every bind and replaces the one left by the row's previous
		// item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is looked up again at click time, using the position captured when the
				// row was bound.
				MeetingDetail meetingDetail = list.get(position);
				// The two target screens expect different extra keys, "id" and "meeting_id", and
				// both are given the same meeting id.
				if (!state.equals("1")) {
					Intent intent = new Intent(context, MeetingDetailsActivity.class);
					intent.putExtra("id", meetingDetail.getMeeting_id());
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,	MyPublishMeetingActivity.class);
					intent.putExtra("meeting_id", meetingDetail.getMeeting_id());
					context.startActivity(intent);

				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		FontTextView tv_addr;
		FontTextView tv_date;
		FontTextView tv_title;
		FontTextView tv_stus;
		RoundImageView riv_cion;
		
	}

}
