/*
 * Binds outpatient appointments to recycled list rows: the patient's photo, name, hospital, a
 * status badge, the visit time and the order number. The photo loads through Universal Image
 * Loader with options built once in the constructor, and it is cropped and framed when it arrives.
 * The visit time text depends on whether a date has been set. The time line and the order line
 * each color their four-character label one way and the rest of the text another.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.Outpatient;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.view.FontTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class OutpatientAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Outpatient> outpatients;
	private DisplayImageOptions options;

	public OutpatientAdapter(Context context, ArrayList<Outpatient> outpatients) {
		this.context = context;
		this.outpatients = outpatients;
		// Options shared by every row: the doctor drawable shows while loading, and loaded images
		// are cached in memory and on disk with EXIF orientation applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.doctor)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return outpatients.size();
	}

	@Override
	public Object getItem(int position) {
		return outpatients.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public static class ViewHolder {
		private ImageView user_photo;
		private FontTextView nike_name;
		private FontTextView user_hospital_name;
		private FontTextView doctor_outpatient_date;
		private FontTextView order_number;
		private FontTextView oen2oen;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder  viewHolder;
		// The holder is created once per inflated row and kept in the view's tag, so a reused row
		// skips the findViewById lookups.
		if (convertView == null) {
			 viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.outpatient_itme, null);
			 viewHolder.user_photo = (ImageView) convertView.findViewById(R.id.user_photo);
			 viewHolder.nike_name = (FontTextView) convertView.findViewById(R.id.nike_name);
			 viewHolder.user_hospital_name = (FontTextView) convertView.findViewById(R.id.user_hospital_name);
			 viewHolder.doctor_outpatient_date = (FontTextView) convertView.findViewById(R.id.doctor_outpatient_date);
			 viewHolder.order_number = (FontTextView) convertView.findViewById(R.id.order_number);
			 viewHolder.oen2oen = (FontTextView) convertView.findViewById(R.id.oen2oen);
			 convertView.setTag(viewHolder);
		} else {
			 viewHolder = (ViewHolder) convertView.getTag();
		}
		// The loading listener needs a final reference to this row's holder.
		final ViewHolder holder = viewHolder;
		// The listener sets the user drawable as background on start, failure, cancellation and a
		// null result. A loaded bitmap goes through ImageCrop, is framed by createFramedPhoto at
		// 200 by 200 and is then set as the image.
		ImageLoader.getInstance().displayImage(outpatients.get(position).getUser_photo(), viewHolder.user_photo,
				options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						holder.user_photo.setBackgroundResource(R.drawable.user);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						holder.user_photo.setBackgroundResource(R.drawable.user);
					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						if (loadedImage == null) {
							holder.user_photo.setBackgroundResource(R.drawable.user);
						} else {
							holder.user_photo.setImageBitmap(ImageUtils.createFramedPhoto(200,
									200, ImageUtils.ImageCrop(loadedImage),30));
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri,
							View view) {
						holder.user_photo.setBackgroundResource(R.drawable.user);
					}
				});
		viewHolder.nike_name.setText(outpatients.get(position).getNike_name());
		viewHolder.user_hospital_name.setText(outpatients.get(position).getUser_hospital_name());
		// A state above 1 hides the badge, and 1 or lower shows it. Both branches are needed
		// because a recycled row may carry the other setting. A non-numeric state throws out of
		// getView.
		if (Integer.parseInt(outpatients.get(position).getState())>1) {
			viewHolder.oen2oen.setVisibility(View.GONE);
		}else {
			viewHolder.oen2oen.setVisibility(View.VISIBLE);
		}
		String timesub = "";
		// With no date yet, the badge reads pending confirmation and the text says who picks the
		// time: the doctor for outpatient type "0", the user otherwise.
		if (TextUtils.isEmpty(outpatients.get(position).getDoctor_outpatient_date())) {
			viewHolder.oen2oen.setText("待确认");
			if (outpatients.get(position).getOutpatient_type().equals("0")) {
				timesub = "就诊时间:由医生指定";
				Spannable spantime = new SpannableString(timesub);
				// Span 0 to 4 covers the four label characters in black, and the colon and
				// everything after it get the titie_bg color.
				spantime.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 4,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spantime.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.titie_bg)), 4, timesub.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.doctor_outpatient_date.setText(spantime);
			} else {
				timesub = "就诊时间:由用户指定";
				Spannable spantime = new SpannableString(timesub);
				spantime.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 4,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spantime.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.titie_bg)), 4, timesub.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.doctor_outpatient_date.setText(spantime);
			}
		} else {
			String timeOfDay = "";
			// apm 0, 1 and 2 give morning, afternoon and evening. Any other number leaves timeOfDay
			// empty, so the text ends in two spaces. A non-numeric apm throws.
			switch (Integer.parseInt(outpatients.get(position).getDoctor_outpatient_apm())) {
				case 0:
					timeOfDay = "上午";
					break;
				case 1:
					timeOfDay = "下午";
					break;
				case 2:
					timeOfDay = "晚上";
					break;
				default:
					break;
			}
			// With a date set, the badge reads waiting for the visit.
			viewHolder.oen2oen.setText("待就诊");
			// The label, the date and the time-of-day word are joined in that order, with two
			// spaces before the word.
			timesub = "就诊时间:" + outpatients.get(position).getDoctor_outpatient_date() + "  " + timeOfDay;
			Spannable spantime = new SpannableString(timesub);
			spantime.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spantime.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.titie_bg)), 4, timesub.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.doctor_outpatient_date.setText(spantime);
		}
		// Uses the same split as the time line: the four label characters in black, then the colon
		// and order number in the a90 color. A null order throws here.
		timesub = "订单编号:" + outpatients.get(position).getOrder().getOrder_number();
		Spannable spantime = new SpannableString(timesub);
		spantime.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spantime.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.a90)), 4, timesub.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.order_number.setText(spantime);
		return convertView;
	}
}
