/*
 * Binds each Question to a grid cell that shows the nickname, a role label and, when a URL is
 * present, the user's photo, which ListImageHttpTask loads. The adapter reads the caller's list
 * directly, so the caller's changes appear once the grid redraws.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.ListImageHttpTask;
import com.elrivia.pregnant.doctor.model.Question;

import java.util.ArrayList;

public class MyHospitalListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Question> questions;

	public MyHospitalListAdapter(Context context, ArrayList<Question> questions) {
		this.context = context;
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh cell and ignores convertView, so no state carries over
		// between positions.
		ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.grid_item, null);
		viewHolder.user_poto = (ImageView) view.findViewById(R.id.user_poto);
		viewHolder.user_role_type = (TextView) view
				.findViewById(R.id.user_role_type);
		viewHolder.username = (TextView) view.findViewById(R.id.username);
		viewHolder.username.setText(questions.get(position).getNike_name());
		// Role codes 1 to 4 each select a fixed label. Any other number leaves the layout's
		// default text. A non-numeric or null code throws out of getView.
		switch (Integer.parseInt(questions.get(position).getUser_role_type())) {
		case 1:
			viewHolder.user_role_type.setText("备孕");
			break;
		case 2:
			viewHolder.user_role_type.setText("已孕");
			break;
		case 3:
			viewHolder.user_role_type.setText("家有宝贝");
			break;
		case 4:
			viewHolder.user_role_type.setText(" 阳光女性");
			break;
		default:
			break;
		}

		// The photo URL is stored as the ImageView's tag before the view is handed to
		// ListImageHttpTask. An empty URL skips the task and keeps the layout's image.
		if (!questions.get(position).getUser_photo().equals("")) {
			viewHolder.user_poto.setTag(questions.get(position).getUser_photo());
			ListImageHttpTask picListHttpTask = new ListImageHttpTask(
					context);
			picListHttpTask.execute(viewHolder.user_poto);
		}
		return view;
	}

	public static class ViewHolder {
		ImageView user_poto;
		TextView user_role_type;
		TextView username;
	}
}
