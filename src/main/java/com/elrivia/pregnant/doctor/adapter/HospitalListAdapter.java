/*
 * Binds a List of HospitalListBean to item_hospital_list rows that show each hospital's name and
 * address. Rows are recycled with a ViewHolder in the tag. Both text views are rewritten on every
 * bind, so a reused row never shows the previous hospital's address.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.HospitalListBean;

import java.util.List;

/**
 * Hospitals open for a visit half-day: name and address per row.
 */
public class HospitalListAdapter extends BaseAdapter {
	private Context context;
	private List<HospitalListBean> list;

	public HospitalListAdapter(Context context, List<HospitalListBean> list) {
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
		// Returns the bean, so a click handler can read the chosen hospital from the adapter.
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
			// No parent is passed, so the list supplies the row's layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hospital_list, null);
			holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HospitalListBean bean = list.get(position);
		holder.tv_hospital.setText(bean.getHospital_name());
		holder.tv_address.setText(bean.getHospital_address());
		return convertView;
	}

	/**
	 * Holds both text views so recycled rows avoid repeating the lookups.
	 */
	static class ViewHolder {
		TextView tv_hospital, tv_address;
	}
}
