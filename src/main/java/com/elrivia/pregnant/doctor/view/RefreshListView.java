/*
 * Keeps a header state machine in mState that only onTouchEvent moves forward, from DONE to
 * PULL_TO_REFRESH to RELEASE_TO_REFRESH, and only a release moves it to REFRESHING.
 * changeHeaderViewByState draws each state, mainly by setting the header's top padding to
 * somewhere between -mHeadContentHeight (hidden) and 0 or more (shown). onScroll records the first
 * visible position, which decides whether a pull may start. Refresh and load-more exclude each
 * other: a pull is ignored while mIsLoadingMore is set, and startLoadMore refuses while
 * REFRESHING. The footer's look comes from updateFooter, which reads mCanLoadMore, mIsLoadingMore
 * and the load listener.
 */
package com.elrivia.pregnant.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with pull-to-refresh and load-more. Its own header row (refresh_header) is added in
 * the constructor, so it is position 0 and the first data row is position 1. Pulling the list
 * down past the header's height and releasing calls OnRefreshListener.onRefresh; scrolling to the
 * last row while load-more is on calls OnLoadMoreListener.onLoadMore, with the footer
 * (refresh_footer) showing progress. Callers end each with onRefreshComplete/onLoadMoreComplete.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** Pull distance is divided by this, so the header follows the finger at a third. */
	private static final int RATIO = 3;

	/**
	 * Header states. A release moves REFRESHING in only from RELEASE_TO_REFRESH, and only
	 * onRefreshComplete returns it to DONE.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private LinearLayout mHeadView;
	private ImageView mArrowImageView;
	private ProgressBar mHeadProgressBar;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	/**
	 * Measured once in init. It is both the padding that hides the header and the pull distance
	 * that arms a refresh.
	 */
	private int mHeadContentHeight;
	/**
	 * mAnimation flips the arrow to -180 degrees on reaching release, and mReverseAnimation turns
	 * it back; fill-after keeps the end angle.
	 */
	private RotateAnimation mAnimation;
	private RotateAnimation mReverseAnimation;

	private View mEndRootView;
	private ProgressBar mEndLoadProgressBar;
	private TextView mEndLoadTipsTextView;

	private int mState = DONE;
	/**
	 * True once mStartY holds this gesture's start; cleared on up or cancel.
	 */
	private boolean mIsRecorded;
	private int mStartY;
	/**
	 * Set when a pull drops back from release to pull, so the next header update plays the reverse
	 * arrow turn.
	 */
	private boolean mIsBack;
	/**
	 * Last first-visible position from onScroll; 0 means the header row is at the top.
	 */
	private int mFirstItemIndex;
	private int mScrollState = SCROLL_STATE_IDLE;

	private boolean mCanLoadMore = false;
	/**
	 * True from startLoadMore until onLoadMoreComplete or setCanLoadMore(false).
	 */
	private boolean mIsLoadingMore = false;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private ListViewScrollStateChanged mScrollStateChanged;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** Told the first visible position whenever the list's scroll state changes. */
	public interface ListViewScrollStateChanged {
		void onScrollStateChangedView(int FirstVisiblePosition);
	}

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeadView = (LinearLayout) inflater.inflate(R.layout.refresh_header, this, false);
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		// The header is measured before any layout so its height is known for the hidden padding.
		measureView(mHeadView);
		mHeadContentHeight = mHeadView.getMeasuredHeight();
		// A negative top padding equal to its height pushes the header's content out of sight, so
		// it takes no room.
		mHeadView.setPadding(0, -mHeadContentHeight, 0, 0);
		mHeadView.invalidate();
		// Added as not selectable. Because this runs in the constructor, the header comes before
		// any adapter rows.
		addHeaderView(mHeadView, null, false);

		mEndRootView = inflater.inflate(R.layout.refresh_footer, this, false);
		mEndLoadProgressBar = (ProgressBar) mEndRootView.findViewById(R.id.pull_to_refresh_progress);
		mEndLoadTipsTextView = (TextView) mEndRootView.findViewById(R.id.load_more);
		// A tap on the footer goes through the same checks as loading on scroll.
		mEndRootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mEndRootView, null, false);
		updateFooter();

		setOnScrollListener(this);

		mAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setDuration(250);
		mAnimation.setFillAfter(true);
		mReverseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mReverseAnimation.setInterpolator(new LinearInterpolator());
		mReverseAnimation.setDuration(200);
		mReverseAnimation.setFillAfter(true);
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A layout height above 0 is measured exactly. Any other height gets an unbounded spec, so
		// the content sets the height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		mLoadMoreListener = loadMoreListener;
		// The footer only shows its text once both a listener and setCanLoadMore(true) are
		// present.
		updateFooter();
	}

	public void setListViewScrollStateChanged(ListViewScrollStateChanged listener) {
		mScrollStateChanged = listener;
	}

	/** Turns load-more on or off; the footer shows only while it is on. */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		if (!canLoadMore) {
			// Turning load-more off also clears a load in progress, so a later enable starts idle.
			mIsLoadingMore = false;
		}
		updateFooter();
	}

	/** Ends a refresh: hides the header and stamps the update time. */
	public void onRefreshComplete() {
		mState = DONE;
		// Stamps the current local time as yyyy-MM-dd HH:mm.
		mLastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		changeHeaderViewByState();
	}

	/** Ends a load-more: the footer goes back to its idle text. */
	public void onLoadMoreComplete() {
		mIsLoadingMore = false;
		updateFooter();
	}

	private void startLoadMore() {
		// No second load can start while one runs or while refreshing. The footer is switched to
		// loading before the listener runs, so a listener that completes at once leaves it idle.
		if (mCanLoadMore && !mIsLoadingMore && mState != REFRESHING && mLoadMoreListener != null) {
			mIsLoadingMore = true;
			updateFooter();
			mLoadMoreListener.onLoadMore();
		}
	}

	private void updateFooter() {
		if (!mCanLoadMore || mLoadMoreListener == null) {
			mEndLoadProgressBar.setVisibility(View.GONE);
			mEndLoadTipsTextView.setVisibility(View.GONE);
		} else if (mIsLoadingMore) {
			mEndLoadProgressBar.setVisibility(View.VISIBLE);
			mEndLoadTipsTextView.setVisibility(View.VISIBLE);
			mEndLoadTipsTextView.setText("正在加载...");
		} else {
			mEndLoadProgressBar.setVisibility(View.GONE);
			mEndLoadTipsTextView.setVisibility(View.VISIBLE);
			mEndLoadTipsTextView.setText("加载更多");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mFirstItemIndex = firstVisibleItem;
		// only a scroll by the user loads more, not a layout pass
		if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		// When scrolling stops with the last position (the footer) visible, a load is tried again.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollStateChanged != null) {
			mScrollStateChanged.onScrollStateChangedView(getFirstVisiblePosition());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A pull is tracked only with a refresh listener set and no load-more running; otherwise
		// the list scrolls normally.
		if (mRefreshListener != null && !mIsLoadingMore) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// The start point is taken only when the header row is first visible; a down lower
				// in the list waits until a MOVE finds the top.
				if (mFirstItemIndex == 0 && !mIsRecorded) {
					mIsRecorded = true;
					mStartY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing before the threshold hides the header again. Releasing past it enters
				// REFRESHING and calls the listener once.
				if (mState != REFRESHING) {
					if (mState == PULL_TO_REFRESH) {
						mState = DONE;
						changeHeaderViewByState();
					} else if (mState == RELEASE_TO_REFRESH) {
						mState = REFRESHING;
						changeHeaderViewByState();
						mRefreshListener.onRefresh();
					}
				}
				mIsRecorded = false;
				mIsBack = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int y = (int) event.getY();
				if (!mIsRecorded && mFirstItemIndex == 0) {
					mIsRecorded = true;
					mStartY = y;
				}
				if (mState != REFRESHING && mIsRecorded) {
					// The header follows the finger at a third. With a 60 px header, a 180 px
					// finger move gives pulled 60 and reaches RELEASE_TO_REFRESH.
					int pulled = (y - mStartY) / RATIO;
					if (mState == RELEASE_TO_REFRESH) {
						// The list is kept at its top while the header moves.
						setSelection(0);
						if (pulled < mHeadContentHeight && pulled > 0) {
							mState = PULL_TO_REFRESH;
							mIsBack = true;
							changeHeaderViewByState();
						} else if (pulled <= 0) {
							mState = DONE;
							changeHeaderViewByState();
						}
					} else if (mState == PULL_TO_REFRESH) {
						setSelection(0);
						if (pulled >= mHeadContentHeight) {
							mState = RELEASE_TO_REFRESH;
							changeHeaderViewByState();
						} else if (pulled <= 0) {
							mState = DONE;
							changeHeaderViewByState();
						}
					} else if (mState == DONE && pulled > 0) {
						mState = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
					if (mState == PULL_TO_REFRESH || mState == RELEASE_TO_REFRESH) {
						// With pulled 20 and a 60 px header, the padding is -40 and 20 px of
						// header show. Past the threshold it goes above 0 and leaves a gap above
						// the header.
						mHeadView.setPadding(0, pulled - mHeadContentHeight, 0, 0);
						// the pull moves the header, not the list
						return true;
					}
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (mState) {
		case RELEASE_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mHeadProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText("松开刷新");
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(mAnimation);
			break;
		case PULL_TO_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mTipsTextView.setText("下拉刷新");
			mArrowImageView.clearAnimation();
			if (mIsBack) {
				// came back from "release": turn the arrow down again
				mIsBack = false;
				mArrowImageView.startAnimation(mReverseAnimation);
			}
			break;
		case REFRESHING:
			// A refresh shows the whole header, at zero padding, until onRefreshComplete.
			mHeadView.setPadding(0, 0, 0, 0);
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
			mTipsTextView.setText("正在刷新...");
			break;
		case DONE:
		default:
			// DONE hides the header with the same negative padding used in init.
			mHeadView.setPadding(0, -mHeadContentHeight, 0, 0);
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.VISIBLE);
			mTipsTextView.setText("下拉刷新");
			break;
		}
	}
}
