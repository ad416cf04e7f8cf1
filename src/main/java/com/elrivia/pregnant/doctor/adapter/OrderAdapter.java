/*
 * Shows OrderListInfo entries in list order, each row with its time, name and detail. A day header
 * block (layout, holding tv_day and tv_month) is shown only on a row that starts a new day. A new
 * day is found by comparing date and month with the previous entry, so the list must already be
 * sorted by day for headers to group correctly. Rows are recycled through a ViewHolder.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.OrderListInfo;

import java.util.ArrayList;

/**
 * Order rows (time, patient name, memo). A row starting a new day also shows the day and month
 * above it.
 */
public class OrderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OrderListInfo> list;

	public OrderAdapter(Context context, ArrayList<OrderListInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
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
			// orderadapter is the row layout holding both the day header block and the order
			// fields.
			convertView = LayoutInflater.from(context).inflate(R.layout.orderadapter, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderListInfo info = list.get(position);
		// The day header shows on the first row of each day.
		boolean newDay = position == 0
				|| !info.getDate().equals(list.get(position - 1).getDate())
				|| !info.getMonth().equals(list.get(position - 1).getMonth());
		// For example, entries dated 3 May, 3 May, 4 June get headers on rows 0 and 2 only. GONE
		// also frees the header's space. Visibility is set on every bind because a recycled row
		// may have shown a header. On any row after the first, a null date or month throws when it
		// is compared.
		holder.layout.setVisibility(newDay ? View.VISIBLE : View.GONE);
		holder.tv_day.setText(info.getDate());
		holder.tv_month.setText(info.getMonth());
		holder.tv_time.setText(info.getTime());
		holder.tv_name.setText(info.getName());
		holder.tv_detail.setText(info.getDetail());
		return convertView;
	}

	static class ViewHolder {
		LinearLayout layout;
		TextView tv_day, tv_month, tv_time, tv_name, tv_detail;
	}
}
