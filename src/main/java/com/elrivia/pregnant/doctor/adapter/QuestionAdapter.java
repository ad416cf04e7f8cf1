/*
 * Shows a list of Question records in one of three row layouts. The layout is chosen by
 * Util.getType(), which is the same value for every row. getView inflates a new row on each call,
 * looks up the views that layout has, and then fills them in a second switch on the same type. The
 * filling step runs inside a try/catch, so a bad or missing field logs a stack trace and returns a
 * partly filled row. The adapter keeps the caller's list by reference, so changes to it appear
 * after notifyDataSetChanged.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.ListImageHttpTask;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.model.Question;
import com.elrivia.pregnant.doctor.utils.StringUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {
	private ArrayList<Question> questions;

	private Context context;

	public QuestionAdapter(Context context, ArrayList<Question> list) {
		this.context = context;
		// The list is stored as given, not copied; a null list makes getCount throw.
		questions = list;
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new holder is made on each call and never stored with setTag, and convertView is
		// replaced by a fresh inflate, so rows are never reused.
		ViewHolder viewHolder = new ViewHolder();

		// Parsed outside the try, so a non-numeric type throws out of getView. Types 1, 2 and 3
		// choose a layout; any other value leaves convertView as passed in, and the bind switch
		// does nothing.
		switch (Integer.parseInt(Util.getType())) {
		case 1:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.question_itme_1, null);
			viewHolder.user_photo = (ImageView) convertView
					.findViewById(R.id.user_photo);

			viewHolder.nike_name = (TextView) convertView
					.findViewById(R.id.nike_name);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.pic_tv = (ImageView) convertView
					.findViewById(R.id.pic_tv);
			viewHolder.qiangti_tv = (TextView) convertView
					.findViewById(R.id.qiangti_tv);
			viewHolder.time_tv = (TextView) convertView
					.findViewById(R.id.time_tv);
			viewHolder.oen2oen = (TextView) convertView
					.findViewById(R.id.oen2oen);
			viewHolder.line = (ImageView) convertView.findViewById(R.id.line);
			viewHolder.doctor_name = (TextView) convertView
					.findViewById(R.id.doctor_name);
			viewHolder.question_from = (TextView) convertView
					.findViewById(R.id.question_from);
			// The picture view starts hidden and is shown during binding only when the question
			// has a picture value.
			viewHolder.pic_tv.setVisibility(View.GONE);
			break;
		case 2:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.question_itme_2, null);
			viewHolder.user_photo = (ImageView) convertView
					.findViewById(R.id.user_photo);
			viewHolder.nike_name = (TextView) convertView
					.findViewById(R.id.nike_name);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.pic_tv = (ImageView) convertView
					.findViewById(R.id.pic_tv);
			viewHolder.pic_tv.setVisibility(View.GONE);
			viewHolder.qiangti_tv = (TextView) convertView
					.findViewById(R.id.qiangti_tv);
			viewHolder.time_tv = (TextView) convertView
					.findViewById(R.id.time_tv);
			// Only the type 2 layout has the newzhuiwen views, type 1 alone has line and
			// doctor_name, and type 3 alone has rbReputation. Fields that are not looked up stay
			// null, which is why binding must switch on the same type.
			viewHolder.newzhuiwen_tv = (TextView) convertView
					.findViewById(R.id.newzhuiwen_tv);
			viewHolder.newzhuiwen_img = (ImageView) convertView
					.findViewById(R.id.newzhuiwen_img);
			viewHolder.oen2oen = (TextView) convertView
					.findViewById(R.id.oen2oen);
			viewHolder.question_from = (TextView) convertView
					.findViewById(R.id.question_from);
			// Hidden at first, but every path of the type 2 binding below makes it visible again.
			viewHolder.newzhuiwen_tv.setVisibility(View.GONE);
			break;
		case 3:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.question_itme_3, null);
			viewHolder.rbReputation = (RatingBar) convertView
					.findViewById(R.id.rbReputation);

			viewHolder.user_photo = (ImageView) convertView
					.findViewById(R.id.user_photo);
			viewHolder.nike_name = (TextView) convertView
					.findViewById(R.id.nike_name);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.pic_tv = (ImageView) convertView
					.findViewById(R.id.pic_tv);
			viewHolder.time_tv = (TextView) convertView
					.findViewById(R.id.time_tv);
			viewHolder.oen2oen = (TextView) convertView
					.findViewById(R.id.oen2oen);
			viewHolder.question_from = (TextView) convertView
					.findViewById(R.id.question_from);
			viewHolder.pic_tv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// A NumberFormatException or a NullPointerException from any field stops binding at that
		// point, and views not yet set keep their layout defaults.
		try {
			// Reads the type a second time; it must match the first switch, or the holder fields
			// used here would be null.
			switch (Integer.parseInt(Util.getType())) {
			case 1:
				viewHolder.time_tv.setText(questions.get(position)
						.getQuestion_date());
				viewHolder.nike_name.setText(questions.get(position)
						.getNike_name());
				viewHolder.content.setText(StringUtil.base64decode(questions
						.get(position).getQuestion_txt()));
				// Only the exact string "1" shows the oen2oen label; any other value hides it.
				if (questions.get(position).getQuestion_one().equals("1")) {
					viewHolder.oen2oen.setVisibility(View.VISIBLE);
				} else {
					viewHolder.oen2oen.setVisibility(View.GONE);
				}

				// An empty doctor name hides both line and doctor_name. Otherwise the name gets
				// one of two suffixes: one when question_state is "0", the other for any other
				// state.
				if (!questions.get(position).getDoctor().getDoctor_name()
						.equals("")) {
					viewHolder.line.setVisibility(View.VISIBLE);
					viewHolder.doctor_name.setVisibility(View.VISIBLE);

					if (questions.get(position).getQuestion_state().equals("0")) {
						viewHolder.doctor_name.setText(questions.get(position)
								.getDoctor().getDoctor_name()
								+ "医生正在解答");
					} else {
						viewHolder.doctor_name.setText(questions.get(position)
								.getDoctor().getDoctor_name()
								+ "医生已解答");
					}
				} else {
					viewHolder.line.setVisibility(View.GONE);
					viewHolder.doctor_name.setVisibility(View.GONE);
				}

				// Authorities 3, 4 and 5 always hide qiangti_tv. Any other authority shows it only
				// when doctor_user_id is "0"; for example, authority 2 with "0" shows it, but with
				// "17" it is hidden.
				switch (Integer.parseInt(MyPreferences.getUser(context)
						.getUser_authority())) {
				case 3:
					viewHolder.qiangti_tv.setVisibility(View.GONE);
					break;
				case 4:
					viewHolder.qiangti_tv.setVisibility(View.GONE);
					break;
				case 5:
					viewHolder.qiangti_tv.setVisibility(View.GONE);
					break;
				default:
					if (questions.get(position).getDoctor_user_id().equals("0")) {
						viewHolder.qiangti_tv.setVisibility(View.VISIBLE);
					} else {
						viewHolder.qiangti_tv.setVisibility(View.GONE);
					}
					break;
				}

				// Maps the asker's role to an avatar background: 1 and 4 share the lady drawable,
				// 2 and 3 each have their own, and other values keep the layout default.
				switch (Integer.parseInt(questions.get(position)
						.getUser_role_type())) {
				case 1:
					viewHolder.user_photo
							.setBackgroundResource(R.drawable.lady);
					break;
				case 2:
					viewHolder.user_photo
							.setBackgroundResource(R.drawable.pregnancy);
					break;
				case 3:
					viewHolder.user_photo.setBackgroundResource(R.drawable.baby);
					break;
				case 4:
					viewHolder.user_photo
							.setBackgroundResource(R.drawable.lady);
					break;
				default:
					break;
				}

				if (questions.get(position).getQuestion_pic().equals("")) {
					viewHolder.pic_tv.setVisibility(View.GONE);
				} else {
					viewHolder.pic_tv.setVisibility(View.VISIBLE);
					// The picture value goes into the view's tag before a new ListImageHttpTask is
					// started with that view; every bind starts its own task.
					viewHolder.pic_tv.setTag(questions.get(position)
							.getQuestion_pic());
					ListImageHttpTask picListHttpTask = new ListImageHttpTask(
							context);
					picListHttpTask.execute(viewHolder.pic_tv);
				}

				// An empty source hides the label; any other value is shown as its text.
				if (questions.get(position).getQuestion_from().equals("")) {
					viewHolder.question_from.setVisibility(View.GONE);
				} else {
					viewHolder.question_from.setVisibility(View.VISIBLE);
					viewHolder.question_from.setText(questions.get(position)
							.getQuestion_from());
				}
				break;
			case 2:
				// The status label has three states. An unread question ("0") gets red; otherwise,
				// if the last poster differs from the current user it gets yellow, and if it is
				// the current user it gets green.
				if (questions.get(position).getQuestion_read().equals("0")) {
					viewHolder.newzhuiwen_tv.setVisibility(View.VISIBLE);
					viewHolder.newzhuiwen_tv.setTextColor(context
							.getResources().getColor(R.color.red));
					viewHolder.newzhuiwen_img
							.setBackgroundResource(R.drawable.point_red);
					viewHolder.newzhuiwen_tv.setText("新消息");
				} else {
					// Compares the question's last user with the stored user's id as strings.
					if (!questions.get(position).getQuestion_last_user()
							.equals(MyPreferences.getUser(context).getUserid())) {
						viewHolder.newzhuiwen_tv.setVisibility(View.VISIBLE);
						viewHolder.newzhuiwen_tv.setTextColor(context
								.getResources().getColor(R.color.yello01));
						viewHolder.newzhuiwen_img
								.setBackgroundResource(R.drawable.point_yellow);
						viewHolder.newzhuiwen_tv.setText("未解答");
					} else {
						viewHolder.newzhuiwen_tv.setVisibility(View.VISIBLE);
						viewHolder.newzhuiwen_tv.setTextColor(context
								.getResources().getColor(R.color.titie_bg));
						viewHolder.newzhuiwen_img
								.setBackgroundResource(R.drawable.point_green);
						viewHolder.newzhuiwen_tv.setText("解答中");
					}
				}
				if (questions.get(position).getQuestion_one().equals("1")) {
					viewHolder.oen2oen.setVisibility(View.VISIBLE);
				} else {
					viewHolder.oen2oen.setVisibility(View.GONE);
				}

				viewHolder.time_tv.setText(questions.get(position)
						.getQuestion_date());
				viewHolder.nike_name.setText(questions.get(position)
						.getNike_name());
				viewHolder.content.setText(StringUtil.base64decode(questions
						.get(position).getQuestion_txt()));
				switch (Integer.parseInt(questions.get(position)
						.getUser_role_type())) {
				case 1:
					viewHolder.user_photo
							.setBackgroundResource(R.drawable.lady);
					break;
				case 2:
					viewHolder.user_photo
							.setBackgroundResource(R.drawable.pregnancy);
					break;
				case 3:
					viewHolder.user_photo.setBackgroundResource(R.drawable.baby);
					break;
				case 4:
					viewHolder.user_photo
							.setBackgroundResource(R.drawable.lady);
					break;
				default:
					break;
				}
				if (questions.get(position).getQuestion_pic().equals("")) {
					viewHolder.pic_tv.setVisibility(View.GONE);
				} else {
					viewHolder.pic_tv.setVisibility(View.VISIBLE);
					viewHolder.pic_tv.setTag(questions.get(position)
							.getQuestion_pic());
					ListImageHttpTask picListHttpTask = new ListImageHttpTask(
							context);
					picListHttpTask.execute(viewHolder.pic_tv);
				}
				if (questions.get(position).getQuestion_from().equals("")) {
					viewHolder.question_from.setVisibility(View.GONE);
				} else {
					viewHolder.question_from.setVisibility(View.VISIBLE);
					viewHolder.question_from.setText(questions.get(position)
							.getQuestion_from());
				}
				break;
			case 3:
				viewHolder.time_tv.setText(questions.get(position)
						.getQuestion_date());
				viewHolder.nike_name.setText(questions.get(position)
						.getNike_name());
				viewHolder.content.setText(StringUtil.base64decode(questions
						.get(position).getQuestion_txt()));
				switch (Integer.parseInt(questions.get(position)
						.getUser_role_type())) {
				case 1:
					viewHolder.user_photo
							.setBackgroundResource(R.drawable.lady);
					break;
				case 2:
					viewHolder.user_photo
							.setBackgroundResource(R.drawable.pregnancy);
					break;
				case 3:
					viewHolder.user_photo.setBackgroundResource(R.drawable.baby);
					break;
				case 4:
					viewHolder.user_photo
							.setBackgroundResource(R.drawable.lady);
					break;
				default:
					break;
				}
				if (questions.get(position).getQuestion_one().equals("1")) {
					viewHolder.oen2oen.setVisibility(View.VISIBLE);
				} else {
					viewHolder.oen2oen.setVisibility(View.GONE);
				}

				if (questions.get(position).getQuestion_pic().equals("")) {
					viewHolder.pic_tv.setVisibility(View.GONE);
				} else {
					viewHolder.pic_tv.setVisibility(View.VISIBLE);
					viewHolder.pic_tv.setTag(questions.get(position)
							.getQuestion_pic());
					ListImageHttpTask picListHttpTask = new ListImageHttpTask(
							context);
					picListHttpTask.execute(viewHolder.pic_tv);
				}
				// The star string is parsed to an int for the rating bar. If it is not numeric,
				// the catch ends binding, so question_from below stays unset.
				viewHolder.rbReputation.setRating(Integer
						.parseInt(questions.get(position).getQuestion_star()));
				if (questions.get(position).getQuestion_from().equals("")) {
					viewHolder.question_from.setVisibility(View.GONE);
				} else {
					viewHolder.question_from.setVisibility(View.VISIBLE);
					viewHolder.question_from.setText(questions.get(position)
							.getQuestion_from());
				}

				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// For an unknown type this is the convertView passed in, unchanged.
		return convertView;
	}

	/**
	 * Holds the views of one inflated row; which fields are filled depends on the layout type
	 * chosen in getView.
	 */
	public static class ViewHolder {
		ImageView user_photo;
		TextView nike_name, doctor_name;
		TextView content;
		TextView qiangti_tv;
		TextView time_tv, oen2oen;
		TextView newzhuiwen_tv;
		ImageView pic_tv, line;
		ImageView newzhuiwen_img;
		RatingBar rbReputation;
		LinearLayout mediaLayout;
		TextView question_from;
	}
}
