/*
 * Lists MeetingComment items in the meetcommentadapter layout, reusing rows through a tag-held
 * ViewHolder. Each row shows the commenter's nickname, a short form of the comment time and the
 * comment text. A reply section appears only when the comment has reply text. The commenter's
 * photo is fetched by a CommentPhotoImageHttpTask, which receives the ImageView after the photo
 * value is stored in its tag.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.CommentPhotoImageHttpTask;
import com.elrivia.pregnant.doctor.model.MeetingComment;
import com.elrivia.pregnant.doctor.utils.TimeUtil;
import com.elrivia.pregnant.doctor.view.FontTextView;

import java.util.ArrayList;

public class McommentListAdapter extends BaseAdapter {

	private ArrayList<MeetingComment> list = new ArrayList<MeetingComment>();
	private Context context;

	public McommentListAdapter(Context context, ArrayList<MeetingComment> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.meetcommentadapter, null);

			 // The reply block is looked up as one LinearLayout, so a single visibility call shows
			 // or hides its reply text and reply name together.
			 holder.layout_repaly=(LinearLayout) convertView.findViewById(R.id.layout_h);
			holder.user = (FontTextView) convertView
					.findViewById(R.id.tv_user);
			holder.user_name = (FontTextView) convertView
					.findViewById(R.id.tv_name);
			holder.img_user = (ImageView) convertView
					.findViewById(R.id.img_user);

			holder.time = (FontTextView) convertView
					.findViewById(R.id.tv_time);
			holder.time_h = (FontTextView) convertView
					.findViewById(R.id.tv_time_h);
			
			holder.content = (FontTextView) convertView
					.findViewById(R.id.tv_comment);
			holder.content_h = (FontTextView) convertView
					.findViewById(R.id.tv_comment_h);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// TextUtils.isEmpty treats both null and "" as no reply, so either one hides the block.
		String repaly=list.get(position).getComment_h_txt();
		if(!TextUtils.isEmpty(repaly)){
			holder.layout_repaly.setVisibility(View.VISIBLE);
			holder.content_h.setText(list.get(position).getComment_h_txt());
			holder.user_name.setText(list.get(position).getUser_h_name());
			
		}else{
			// The reply text and name are not cleared when hidden. That is harmless because they
			// are rewritten whenever the block is shown again.
			holder.layout_repaly.setVisibility(View.GONE);
		}
		
		String photo =list.get(position).getUser_photo();
		// With no photo, loading is skipped and img_user is cleared, so a recycled row does not
		// keep the previous row's picture.
		if (!TextUtils.isEmpty(photo)) {
			// Setting the tag on every bind replaces any value left by the row's previous item
			// before the new task starts.
			holder.img_user.setTag(photo);
			CommentPhotoImageHttpTask photoTask = 
					new CommentPhotoImageHttpTask(context);
			photoTask.execute(holder.img_user);
		} else {
			holder.img_user.setImageDrawable(null);
		}
		// The raw comment time passes through TimeUtil.getShortTime, so its format follows what
		// that helper accepts.
		holder.time.setText(TimeUtil.getShortTime(list.get(position).getComment_time()));
		holder.content.setText(list.get(position).getComment_txt());
	    // These three fields are set on every bind, whatever the reply state, so recycled rows
	    // always show the current comment.
	    holder.user.setText(list.get(position).getNike_name());
		
		return convertView;
	}

	class ViewHolder {
		LinearLayout layout_repaly;// 如果除评论内容外有回复的内容
		FontTextView user;
		FontTextView user_name;
		ImageView img_user;
		FontTextView time;
		FontTextView time_h ;
		FontTextView content;
		FontTextView content_h;
	}

}
