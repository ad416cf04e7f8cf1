/*
 * Image carousel built on a ViewPager that loops endlessly and advances by itself. Both initData
 * overloads wrap the N item views with a non-clickable copy of the last item in front and a copy
 * of the first item at the end, open on page 1, and build one indicator dot per real item. A
 * background thread posts a message every interval to a handler, which advances cur_index and the
 * pager. When scrolling stops on either copy, the page listener jumps to the matching real page,
 * and it also moves the dots. Detaching interrupts the thread and attaching again restarts it.
 */
package com.elrivia.pregnant.doctor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.CircleImageHttpTask;
import com.elrivia.pregnant.doctor.interfaces.ChatCallback;

import java.util.ArrayList;
import java.util.List;

public class MyViewPager extends FrameLayout {
	private Context context;
	/**
	 * The N real, clickable pages in input order; their count also sets how many dots Init_Point
	 * creates.
	 */
	private List<View> listViews; // Tab页面列表
	/**
	 * Adapter list of N+2 pages: a copy of the last item, the N real pages, then a copy of the
	 * first item, so page p from 1 to N shows item p-1.
	 */
	private List<View> listViews_new; // Tab页面列表
	private ViewPager vPager; // 页卡内容
	private MyPagerAdapter mAdapter;// 适配器
	/**
	 * The handler sets this to the page it scrolled to; a manual swipe sets it from the 0-based
	 * item index computed in onPageSelected.
	 */
	private int cur_index = 0;// 当前索引
	/**
	 * True only while the handler calls setCurrentItem, so onPageSelected can tell automatic
	 * selection from manual selection.
	 */
	private boolean isauto = false;// 是否是自动滚动
	private Thread thread = null;// 自动切换线程
	/**
	 * thread is the latest Thread built by startThread and may never have been started; playThread
	 * is the one actually running and is cleared on detach.
	 */
	private Thread playThread = null;// 运行中的自动切换线程
	private int times;// 切换时间
	private ChatCallback mchatCallback;// 回调接口
	private ArrayList<ImageView> pointViews;// 圆点列表
	private LinearLayout layout_point;// 圆点容器
	private int selectedRes,unSelectedRes;// 圆点资源
	/**
	 * Number of real items; the handler skips ticks while it is 0, which also keeps its modulo
	 * from dividing by zero.
	 */
	private int count = 1;// 总数
	/**
	 * True when no loop thread is running, so the next startThread call starts one.
	 */
	private boolean isFirst = true;// 是否第一条数据
	/**
	 * Cleared while the user drags and set again when the pager settles, so ticks that arrive
	 * during a drag are skipped.
	 */
	private boolean isplay = true;// 是否播放动画
	private ArrayList<String> Uris;// 图片网址列表

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.usercontrol_myviewpager, this);
		vPager = (ViewPager) findViewById(R.id.vp);
		layout_point = (LinearLayout) findViewById(R.id.iv_image);
		this.context = context;

	}

	/**
	 * 初始化组件
	 * @param bitmaps 图片数据
	 * @param selectedRes 圆点选中图片
	 * @param unSelectedRes 圆点未选中图片
	 * @param times 切换时间
	 * @param chatCallback 点击图片时回调方法
	 */
	public void initData(ArrayList<Bitmap> bitmaps, int selectedRes,
			int unSelectedRes, int times, ChatCallback chatCallback) {
		mchatCallback = chatCallback;
		this.selectedRes = selectedRes;
		this.unSelectedRes = unSelectedRes;
		listViews = new ArrayList<View>();
		// count is updated before the empty check, so an empty list drops it to 0 and any running
		// loop then idles.
		count = bitmaps.size();
		vPager.removeAllViews();
		layout_point.removeAllViews();
		LayoutInflater mInflater = LayoutInflater.from(context);
		for (int i = 0; i < bitmaps.size(); i++) {
			View itemView = initView(mInflater, null, bitmaps.get(i), i, true,
					0);
			listViews.add(itemView);
		}
		listViews_new = new ArrayList<View>();
		if (listViews.size() > 0) {
			// The copy is inflated as a separate view because a View can have only one parent;
			// isClick false keeps the copies from firing the callback.
			View itemView = initView(mInflater, null, bitmaps.get(bitmaps.size() - 1), bitmaps.size() - 1, false, 0);
			listViews_new.add(itemView);
			for (View view : listViews) {
				listViews_new.add(view);
			}
			View itemView2 = initView(mInflater, null, bitmaps.get(0), 0, false, 0);
			listViews_new.add(itemView2);
		}

		if (listViews.size() > 0) {
			mAdapter = new MyPagerAdapter(listViews_new);// 构造适配器
			vPager.setAdapter(mAdapter);// 设置适配器
			// Page 0 is the copy of the last item, so page 1 is the first real item.
			vPager.setCurrentItem(1);// 设置显示item
			vPager.setOnPageChangeListener(new MyPageChangeListener());// 设置滚动事件
			Init_Point();// 初始化指示点
			startThread(times);// 启动线程
		}
	}

	/**
	 * 初始化自定义组件
	 * @param uris 图片网址
	 * @param selectedRes 圆点选中图片
	 * @param unSelectedRes 圆点未选中图片
	 * @param times 切换时间
	 * @param chatCallback 点击图片时回调方法
	 */
	public void initData(ArrayList<String> uris, boolean saveFlg,
			int selectedRes, int unSelectedRes, int times,
			ChatCallback chatCallback) {
		Uris = uris;
		mchatCallback = chatCallback;
		this.selectedRes = selectedRes;
		this.unSelectedRes = unSelectedRes;
		count = uris.size();
		vPager.removeAllViews();
		layout_point.removeAllViews();
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = LayoutInflater.from(context);
		for (int i = 0; i < Uris.size(); i++) {
			// Type 1 makes initView load each image from its URI instead of setting a bitmap.
			View itemView = initView(mInflater, Uris.get(i), null, i, true, 1);
			listViews.add(itemView);
		}
		listViews_new = new ArrayList<View>();
		if (listViews.size() > 0) {
			View itemView = initView(mInflater, Uris.get(uris.size() - 1), null, uris.size() - 1, false,1);
			listViews_new.add(itemView);
			for (View view : listViews) {
				listViews_new.add(view);
			}
			View itemView2 = initView(mInflater, Uris.get(0), null, 0, false,1);
			listViews_new.add(itemView2);
		}
		
		if (listViews.size() > 0) {
			mAdapter = new MyPagerAdapter(listViews_new);// 构造适配器
			vPager.setAdapter(mAdapter);// 设置适配器
			vPager.setCurrentItem(1);// 设置显示item
			vPager.setOnPageChangeListener(new MyPageChangeListener());// 设置滚动事件
			Init_Point();// 初始化指示点
			startThread(times);// 启动线程
		}
	}

	/**
	 * 初始化每一项的内容
	 */
	private View initView(LayoutInflater mInflater, String uri, Bitmap bitmap,int k, boolean isClick, int type) {
		View itemView = mInflater.inflate(R.layout.usercontrol_item_myviewpager, null);
		ImageView view1 = (ImageView) itemView.findViewById(R.id.view1);
		// The URI tag sits on the ImageView, which is the object handed to CircleImageHttpTask; on
		// bitmap pages the tag is null.
		view1.setTag(uri);
		if (type == 0) {
			view1.setImageBitmap(bitmap);
		}else {
			CircleImageHttpTask imgTask = new CircleImageHttpTask(context);
			imgTask.execute(view1);
		}
		if (isClick) {
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback receives the 0-based item index as a string and the constant 1.
					mchatCallback.onCallback(k + "", 1);
				}
			});
		}
		return itemView;
	}

	/**
	 * 启动线程
	 */
	private void startThread(final int times) {
		this.times = times;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					// The loop only posts messages. mhandler runs on the thread that created this
					// view, ignores arg1 and reads cur_index itself when the message is delivered.
					Message msg = mhandler.obtainMessage(1, cur_index, 0);
					mhandler.sendMessage(msg);
					try {
						// The sleep uses the times value given when this thread was built.
						Thread.sleep(times);
					} catch (InterruptedException e) {
						// An interrupt from onDetachedFromWindow ends the loop here; an interrupt
						// that arrives between sleeps is raised by the next sleep call.
						return;// 视图已移除
					}
				}
			}
		});

		// Only the first call (or the first since the view was removed) starts a thread. Later calls
		// only reset cur_index; the running loop keeps its first interval and the new Thread is
		// never started.
		if (isFirst) {
			thread.start();
			playThread = thread;
			isFirst = false;
		} else {
			cur_index = 0;
		}
	}

	/**
	 * 视图移除时停止自动切换线程，重新显示时再启动
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (playThread != null) {
			playThread.interrupt();
			playThread = null;
			// Resetting isFirst lets onAttachedToWindow start a fresh loop.
			isFirst = true;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// thread is non-null only after initData has started a carousel with items, so an
		// uninitialised or empty view never starts a loop here.
		if (thread != null && isFirst) {
			startThread(times);
		}
	}

	/**
	 * 初始化圆点布局
	 */
	private void Init_Point() {
		pointViews = new ArrayList<ImageView>();
		for (int i = 0; i < listViews.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(unSelectedRes);
			android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			// Width, height and margins are raw pixels, not dip.
			layoutParams.width = 8;
			layoutParams.height = 8;
			layout_point.addView(imageView, layoutParams);
			// The first dot starts selected to match page 1.
			if (i == 0) {
				imageView.setBackgroundResource(selectedRes);
			}
			pointViews.add(imageView);
		}
	}

	/**
	 * 绘制圆点 当前选中效果
	 */
	public void draw_Point(int index) {
		// An index outside 0 to size-1 leaves every dot unselected.
		for (int i = 0; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(selectedRes);
			} else {
				pointViews.get(i).setBackgroundResource(unSelectedRes);
			}
		}
	}

	// 自动播放
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (isplay && count > 0) {
					isauto = true;
					// Example with count 3: ticks move cur_index 0, 1, 2, 3 and show pages 1, 2,
					// 3. At 3 the pager scrolls to page 4, the copy of item 0, and cur_index
					// becomes 3%3+1 = 1; the idle jump then lands on real page 1.
					if (cur_index == count) {
						vPager.setCurrentItem(cur_index + 1); // 跳至第一个（实际上是第二个位置，隐藏）
						cur_index = cur_index % count;
						cur_index = cur_index + 1;
					} else {
						// The modulo plus 1 keeps the result within 1 to count, the range of real
						// pages.
						cur_index = cur_index % count;
						cur_index = cur_index + 1;
						vPager.setCurrentItem(cur_index);
					}
					isauto = false;
				}
			}
		}
	};

	/**
	 * 每次选中页面的时候都会调用onPageSelected()，此时切换指示圆点。
	 */

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Raw pager position of the last selected page, stored before it is remapped and read when
		 * scrolling stops.
		 */
		private int position;

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			this.position = position;
			// The last page is the copy of item 0, so dot 0 lights; position 0 is the copy of the
			// last item, so the last dot lights; real pages 1 to N map to item position-1.
			if (position == mAdapter.getCount() - 1) {
				position = position - 2;
				draw_Point(0);
			} else if (position > 0) {
				position = position - 1;
				draw_Point(position);
			} else {
				draw_Point(pointViews.size() - 1);
			}

			if (!isauto)// 如果是手动滚动，则调整当前索引
				cur_index = position;
		}

		/**
		 * 是0的时候代表滑动结束，滑动过程中状态值是1或者是2
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			// The jump happens without animation and only once scrolling has stopped, so the copy
			// is swapped for its real twin with no visible move. With count 3 there are 5 pages:
			// idle on page 4 jumps to 1, and idle on page 0 jumps to 3.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if (position == mAdapter.getCount() - 1) {
					vPager.setCurrentItem(1, false); // 跳至第一个（实际上是第二个位置，隐藏）
				} else if (position == 0) {
					vPager.setCurrentItem(mAdapter.getCount() - 2, false); // 跳至倒数第一个（实际上是倒数第二个位置，隐藏）
				}
			} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				isplay = false;
			} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
				isplay = true;
			}

		}
	}

	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(mListViews.get(position));

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {

			// The stored view itself is returned as the page key, and isViewFromObject compares it
			// by identity.
			View itemView = mListViews.get(position);
			((ViewPager) container).addView(itemView);
			// The page's root view is tagged with its position, while the ImageView inside keeps
			// its URI tag.
			itemView.setTag(position);
			return mListViews.get(position);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

}
