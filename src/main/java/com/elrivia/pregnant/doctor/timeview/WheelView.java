/*
 * Draws a vertical picker with the selected item in bold between two lines and its neighbours
 * above and below in grey. Touch moves go to doScroll, which adds up a pixel offset and turns each
 * whole row of it into a new currentItem through setCurrentItem, which notifies listeners. On
 * release, justify snaps to the nearest row. onDraw places rows from currentItem and
 * scrollingOffset, so both change together. Without an adapter the wheel has no items.
 */
package com.elrivia.pregnant.doctor.timeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical picker wheel. Items come from a WheelAdapter and are drawn with Paint; dragging
 * moves the wheel, which then settles on the nearest item.
 */
public class WheelView extends View {

	/**
	 * onDraw paints 5/2+1 = 3 rows on each side of the centre, one more than fits, so rows sliding
	 * in are already drawn.
	 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int ITEM_TEXT_COLOR = 0xFF999999;
	private static final int VALUE_TEXT_COLOR = 0xFF333333;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;

	private Paint itemPaint;
	private Paint valuePaint;
	private Paint linePaint;
	/**
	 * Row height, 2.2 times the text size; every position and scroll step is measured in it.
	 */
	private int itemHeight;

	// Pixels the items are moved down from their rest position while scrolling
	private int scrollingOffset;
	private int lastTouchY;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(ITEM_TEXT_COLOR);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setTextSize(textSize);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(Math.max(1, textSize / 16));
		itemHeight = (int) (textSize * 2.2f);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A half-finished scroll is dropped and currentItem is clamped into the new range, 0 for
		// an empty adapter, without notifying listeners.
		scrollingOffset = 0;
		if (currentItem >= getItemsCount()) {
			currentItem = Math.max(0, getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects the item at index. An index outside the items wraps on a cyclic wheel and is
	 * clamped otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// With 12 items a cyclic wheel maps -1 to ((-1 % 12) + 12) % 12 = 11 and 13 to 1;
				// otherwise -1 clamps to 0 and 13 to 11.
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(count - 1, index));
			}
		}
		// Listeners run synchronously, in the order added, and only on a real change.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String newLabel) {
		label = newLabel;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** Item text at currentItem + offset, or null where a non-cyclic wheel has none. */
	private String getItemAt(int offset) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		int index = currentItem + offset;
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			float textWidth = 0;
			// Only the first 200 items are measured, to keep long adapters cheap.
			int count = Math.min(getItemsCount(), 200);
			for (int i = 0; i < count; i++) {
				String item = adapter.getItem(i);
				if (item != null) {
					textWidth = Math.max(textWidth, valuePaint.measureText(item));
				}
			}
			if (label != null) {
				// Label room is reserved on both sides so the value stays centred with the label
				// to its right.
				textWidth += 2 * (valuePaint.measureText(label) + itemHeight / 4);
			}
			width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
			width = Math.max(width, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = itemHeight * DEF_VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		float centerX = (getPaddingLeft() + width - getPaddingRight()) / 2f;
		float centerY = height / 2f;
		// Baseline shift that centres the text vertically on y.
		float textOffset = -(valuePaint.descent() + valuePaint.ascent()) / 2f;

		int half = DEF_VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			// Row i shows item currentItem + i; a positive offset moves the rows down, bringing
			// earlier items toward the centre.
			float y = centerY + i * itemHeight + scrollingOffset;
			String text = getItemAt(i);
			if (text == null) {
				continue;
			}
			// Bold goes to whichever row is within half a row of the centre, so the highlight
			// moves halfway through a drag.
			Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? valuePaint : itemPaint;
			canvas.drawText(text, centerX, y + textOffset, paint);
		}

		// label after the selected value
		if (label != null && getItemsCount() > 0) {
			String value = getItemAt(0);
			float valueWidth = value == null ? 0 : valuePaint.measureText(value);
			Paint.Align align = valuePaint.getTextAlign();
			// valuePaint is shared with the rows, so its alignment is restored after drawing the
			// label.
			valuePaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, centerX + valueWidth / 2f + itemHeight / 8f, centerY + textOffset, valuePaint);
			valuePaint.setTextAlign(align);
		}

		// lines around the selected row
		float top = centerY - itemHeight / 2f;
		float bottom = centerY + itemHeight / 2f;
		canvas.drawLine(0, top, width, top, linePaint);
		canvas.drawLine(0, bottom, width, bottom, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			// Events are consumed even when the wheel is disabled or empty, so they never reach
			// views below.
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = (int) event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) event.getY();
			doScroll(y - lastTouchY);
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			justify();
			break;
		}
		return true;
	}

	/** Moves the items by delta pixels (positive is down) and updates the current item. */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Truncating division counts whole rows: itemHeight 40, currentItem 5 and offset 90 give
		// count 2, pos 3 and a remainder of 90 - 2 * 40 = 10.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemsCount = getItemsCount();
		if (isCyclic && itemsCount > 0) {
			pos = ((pos % itemsCount) + itemsCount) % itemsCount;
		} else if (pos < 0) {
			// A non-cyclic wheel stops at the first item: from currentItem 1 with offset 90, count
			// drops to 1 and pos becomes 0.
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			// Likewise at the end: 10 items, currentItem 8 and offset -90 give count -2, cut to
			// -1, and pos 9.
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		// Saved because listeners run inside setCurrentItem, and one that calls setAdapter would
		// reset scrollingOffset.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - count * itemHeight;
		if (!isCyclic) {
			// no overscroll past the first or last item
			if (currentItem == 0 && scrollingOffset > 0) {
				// No pull past the ends: the first-item example above ends at 0 instead of 50, and
				// the last-item one at 0 instead of -50.
				scrollingOffset = 0;
			} else if (currentItem == itemsCount - 1 && scrollingOffset < 0) {
				scrollingOffset = 0;
			}
		}
		invalidate();
	}

	/** Settles the wheel on the nearest item. */
	private void justify() {
		if (scrollingOffset > itemHeight / 2) {
			// Past half a row the rest is scrolled: itemHeight 40 and offset 25 give doScroll(15),
			// which reaches 40 and selects the previous item. -25 works the same way downward.
			doScroll(itemHeight - scrollingOffset);
		} else if (scrollingOffset < -itemHeight / 2) {
			doScroll(-itemHeight - scrollingOffset);
		}
		// A remainder under half a row is dropped, so the rows snap back.
		scrollingOffset = 0;
		invalidate();
	}
}
