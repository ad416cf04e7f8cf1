/*
 * Shows a row of equal-width title tabs with an underline strip. setTitles builds one weighted
 * TextView per title and resets the selection to 0. scroll takes a pager-style position and
 * offset, picks the highlighted title and moves the underline. dispatchDraw draws the children
 * first and then the strip on top, one tab wide, at mScrollPos tab widths from the left.
 */
package com.elrivia.pregnant.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.interfaces.ChatCallback;

/**
 * A row of equal-width title tabs with an underline under the current one. A tap on a title
 * calls the callback with (title, index); scroll moves the underline and highlights that title.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

	/**
	 * Colour of the titles that are not selected.
	 */
	private static final int COLOR_TEXT_NORMAL = 0xFF666666;

	private String[] mTitles;
	private int mTabCount;
	/**
	 * Colour used by the selected title and the underline; setTitles replaces it.
	 */
	private int mIndicatorColor = 0xFF0FA08B;
	// tab index plus offset of the underline
	private float mScrollPos;
	private int mSelected = 0;
	private final Paint mPaint = new Paint();
	/**
	 * Height of the underline: 2 dp converted to pixels.
	 */
	private int mIndicatorHeight;
	private ChatCallback mCallback;

	public SimpleViewPagerIndicator(Context context) {
		this(context, null);
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		setWillNotDraw(false);
	}

	/**
	 * Builds one title per entry, the first one selected. color is used for the selected title
	 * and the underline. The callback is only called on a tap, never from here.
	 */
	public void setTitles(String[] titles, int color, ChatCallback callback) {
		mTitles = titles;
		// Later tab widths and the underline's width both come from this count.
		mTabCount = titles.length;
		mIndicatorColor = color;
		mCallback = callback;
		mPaint.setColor(color);
		generateTitleView();
	}

	/** Puts the underline at tab position plus offset (0..1 towards the next tab). */
	public void scroll(int position, float offset) {
		if (mTabCount == 0) {
			return;
		}
		mScrollPos = position + offset;
		// The highlight moves once the offset passes half a tab: position 1 with offset 0.6
		// selects 2 and draws the underline at 1.6 tab widths.
		mSelected = offset >= 0.5f ? position + 1 : position;
		updateTitleColors();
		invalidate();
	}

	private void generateTitleView() {
		// Clearing the children first means calling setTitles again replaces the tabs.
		removeAllViews();
		for (int i = 0; i < mTabCount; i++) {
			final int index = i;
			TextView tv = new TextView(getContext());
			// Zero width with weight 1 splits the row evenly between the tabs.
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setText(mTitles[i]);
			tv.setLayoutParams(lp);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCallback != null) {
						// index is captured for each tab, so each tab reports its own title and
						// position.
						mCallback.onCallback(mTitles[index], index);
					}
				}
			});
			addView(tv);
		}
		mSelected = 0;
		mScrollPos = 0;
		updateTitleColors();
	}

	private void updateTitleColors() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(i == mSelected ? mIndicatorColor : COLOR_TEXT_NORMAL);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mTabCount == 0) {
			return;
		}
		// For example, a 720 px row with 3 tabs makes each tab 240 px, and scroll position 1.5
		// puts the strip at x = 360.
		float tabWidth = getWidth() / (float) mTabCount;
		canvas.save();
		// The strip sits along the bottom edge of the row, mIndicatorHeight tall.
		canvas.translate(tabWidth * mScrollPos, getHeight() - mIndicatorHeight);
		canvas.drawRect(0, 0, tabWidth, mIndicatorHeight, mPaint);
		canvas.restore();
	}
}
