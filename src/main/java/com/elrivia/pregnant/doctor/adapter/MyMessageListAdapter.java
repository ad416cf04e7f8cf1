/*
 * Shows a list of messages, each with a type icon, text, time and an unread dot, and lets the
 * caller hide dots without reloading data. type picks the icon for every row, and red names one
 * message id, or "all", to show as read. Both setters only store the value, so rows change only
 * when getView next runs for them.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.MyMessageBean;
import com.elrivia.pregnant.doctor.view.FontTextView;

import java.util.List;

public class MyMessageListAdapter extends BaseAdapter {

	private List<MyMessageBean> list;
	private Context context;
	/**
	 * Holds the holder of the row bound most recently. getView resets it on every call, so it is
	 * only valid inside that call.
	 */
	private ViewHolder holder;
	private String type = "";// message_my 我的提问消息列表，其他为系统消息
	private String red = "";// 哪个消息已读处理 all 标示所有都已读

	public MyMessageListAdapter(Context context, List<MyMessageBean> messages) {
		this.list = messages;
		this.context = context;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setRed(String red) {
		this.red = red;
	}

	public int getCount() {
		return list == null  ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Rows are recycled: a new view gets its holder stored as the tag, and a reused view gets
		// it back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_message_list, null);
			this.holder = new ViewHolder();
			this.holder.imv_phone = (ImageView) convertView
					.findViewById(R.id.imv_phone);
			this.holder.imv_dian = (ImageView) convertView
					.findViewById(R.id.imv_dian);
			this.holder.tv_content = (FontTextView) convertView
					.findViewById(R.id.tv_content);
			this.holder.tv_time = (FontTextView) convertView
					.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyMessageBean mmlb = list.get(position);
		this.holder.tv_content.setText(mmlb.getMessage_txt());
		this.holder.tv_time.setText(mmlb.getMessage_time());
		if (type.equals("message_my")) {
			holder.imv_phone.setBackgroundResource(R.drawable.icon_msg64_question);
		} else {
			holder.imv_phone.setBackgroundResource(R.drawable.icon_msg64_system);
		}
		// The dot is set both ways on every bind, so a recycled row does not keep the previous
		// message's state.
		holder.imv_dian.setVisibility(mmlb.getMessage_red().equals("0") ? View.VISIBLE
				: View.GONE);// 0 未点过1 点过
		if (!TextUtils.isEmpty(red)) {
			// "all" hides every dot without changing any bean, so clearing red later brings back
			// the dots of unread beans.
			if (red.equals("all")) {
				holder.imv_dian.setVisibility(View.GONE);
			} else {
				// Setting the bean itself to "1" keeps this message shown as read even after red
				// later names another id.
				if (red.equals(mmlb.getMessage_id())) {
					mmlb.setMessage_red("1");
					holder.imv_dian.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imv_phone;
		ImageView imv_dian;
		FontTextView tv_content;
		FontTextView tv_time;
	}
}
