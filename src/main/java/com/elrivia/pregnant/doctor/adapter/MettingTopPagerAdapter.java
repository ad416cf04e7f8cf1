/*
 * Pages a ViewPager through a fixed list of ImageViews, one per page, and turns a tap on a page
 * into an activity launch chosen by the banner bean at the same index. The adapter never creates
 * views. It only attaches and detaches the ones it was given, so the caller owns them and fills
 * them. Clicks read banners only at tap time, so pages past the end of a shorter banner list do
 * nothing.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.activity.main.WebViewActivity;
import com.elrivia.pregnant.doctor.activity.meeting.MeetingDetailsActivity;
import com.elrivia.pregnant.doctor.model.MeetingBannerBean;

import java.util.List;

/**
 * Each page is one of the supplied ImageViews, and the bean at the same index in banners decides
 * where a click goes.
 */
public class MettingTopPagerAdapter extends PagerAdapter {
	private Context context;
	private List<ImageView> imgList;
	private List<MeetingBannerBean> banners;

	public MettingTopPagerAdapter(Context context, List<ImageView> imgList,List<MeetingBannerBean> banners) {
		this.imgList = imgList;
		this.context = context;
		this.banners = banners ;

	}

	@Override
	public int getCount() {
		// A null image list reports zero pages instead of throwing.
		return imgList == null ? 0 : imgList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is enough.
		return arg0 == arg1;
	}

	// 销毁PagerView，即每次滑动的时候销毁一个页面
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(imgList.get(position));
	}

	// 实例化PagerView，即每次滑动的时候生成一个页面
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Detaching first keeps addView from failing when this ImageView is still attached from an
		// earlier instantiation, since a view can have only one parent.
		destroyItem(container, position, null);
		ImageView imgv = imgList.get(position);
		imgv.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(imgv);
		imgv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (banners.size() > position) {
					MeetingBannerBean mbb = banners.get(position);
					// Type "0" opens the web page at meeting_banner_where with the banner title.
					// Any other type passes the same field as a meeting id.
					if(!mbb.getMeeting_banner_type().equals("0")){
						Intent intent = new Intent(context,MeetingDetailsActivity.class) ;
						intent.putExtra("id", mbb.getMeeting_banner_where()) ;
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(context,WebViewActivity.class) ;
						intent.putExtra("url", mbb.getMeeting_banner_where()) ;
						intent.putExtra("title", mbb.getMeeting_banner_title()) ;
						context.startActivity(intent);
					}
				}
			}
		});
		return imgv;
	}
}
