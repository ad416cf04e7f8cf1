/*
 * Drives zoom and pan of an ImageView's image through its image matrix. The matrix shown is always
 * mBaseMatrix, which fits the drawable centred into the padded view, followed by mSuppMatrix,
 * which holds every pinch, drag and double tap. onTouch handles the parent's interception and the
 * spring-back, then passes each event to the scale and gesture detectors. Their callbacks change
 * mSuppMatrix and then call checkAndDisplayMatrix, which pins or centres the image and pushes the
 * combined matrix to the view. Double tap and spring-back zoom through AnimatedZoomRunnable, which
 * posts itself again until its duration ends.
 */
package com.elrivia.pregnant.doctor.view;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * Touch handling for PhotoView: the image is fitted into the view (base matrix) and the user's
 * pinch, double tap and drag go into a second matrix; the image is kept inside the view edges.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	/**
	 * Limits for the zoom held in mSuppMatrix, where 1 is the fitted size; double tap steps from
	 * below MID to MID, from below MAX to MAX, and otherwise back to MIN.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;
	/**
	 * Length of one animated zoom, in milliseconds.
	 */
	private static final int ZOOM_DURATION = 200;

	private final ImageView mImageView;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Rewritten by every getDrawMatrix call, so a caller must use it before the next call rather
	 * than keep it.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	/**
	 * Reused by getDisplayRect in the same way, and overwritten on each call.
	 */
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];
	private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		// Registering here means every touch on the view comes to onTouch.
		mImageView.setOnTouchListener(this);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// A bad span can give a NaN or infinite factor; returning false drops that
						// step before it can enter the matrix.
						if (Float.isNaN(factor) || Float.isInfinite(factor)) {
							return false;
						}
						float scale = getScale();
						// a pinch may go a bit below the fitted size; it springs back on release
						if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE * 0.75f || factor > 1f)) {
							// Scaling about the focus point keeps the spot between the fingers
							// still on screen.
							mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
							checkAndDisplayMatrix();
						}
						return true;
					}
				});
		mGestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
						// A drag is ignored while a pinch runs, so the two gestures never move the
						// matrix together.
						if (mScaleDetector.isInProgress()) {
							return false;
						}
						// dx and dy are the distance scrolled (old position minus new), so
						// negating them moves the image with the finger.
						mSuppMatrix.postTranslate(-dx, -dy);
						checkAndDisplayMatrix();
						// let a pager take the drag once the image is at its edge
						ViewParent parent = mImageView.getParent();
						if (parent != null) {
							RectF rect = getDisplayRect();
							// A rightward drag (dx < 0) with the left edge already at the view's
							// left, or a leftward drag with the right edge at the view's right,
							// counts as at the edge, with half a pixel of slack; a null rect
							// counts as well.
							boolean atEdge = rect == null
									|| (dx < 0 && rect.left >= -0.5f)
									|| (dx > 0 && rect.right <= mImageView.getWidth() + 0.5f);
							parent.requestDisallowInterceptTouchEvent(!atEdge);
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						float scale = getScale();
						float target;
						// For example, 1.0 goes to 1.75, 1.75 goes to 3.0, and 3.0 goes back to
						// 1.0.
						if (scale < MID_SCALE) {
							target = MID_SCALE;
						} else if (scale < MAX_SCALE) {
							target = MAX_SCALE;
						} else {
							target = MIN_SCALE;
						}
						zoomTo(target, e.getX(), e.getY());
						return true;
					}
				});
	}

	/** Zoom of the user matrix (1 is the fitted image). */
	public float getScale() {
		// The scale is the length of the matrix's first column, so skew is included; a plain scale
		// of 2 gives sqrt(4 + 0) = 2.
		mSuppMatrix.getValues(mMatrixValues);
		float scaleX = mMatrixValues[Matrix.MSCALE_X];
		float skewY = mMatrixValues[Matrix.MSKEW_Y];
		return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
	}

	/** Refits the image after the drawable or the view size changed, and drops the zoom. */
	public void update() {
		// The view size is read here, so before layout (width 0) the base matrix stays identity.
		updateBaseMatrix(mImageView.getDrawable());
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Without a drawable the event is refused, and the detectors never see it.
		if (mImageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (parent != null) {
				// The parent is kept from intercepting on every down; onScroll hands the drag back
				// once the image is at an edge.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A pinch that ended below the fitted size is animated back to 1 about the image's
			// centre.
			if (getScale() < MIN_SCALE) {
				RectF rect = getDisplayRect();
				if (rect != null) {
					zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
				}
			}
			break;
		default:
			break;
		}
		// Both detectors get every event, including the downs and ups handled above, and returning
		// true keeps the stream coming.
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		return true;
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		// The animation starts from the current scale, so it works from any zoom.
		Compat.postOnAnimation(mImageView, new AnimatedZoomRunnable(getScale(), scale, focusX, focusY));
	}

	private void updateBaseMatrix(Drawable d) {
		float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		mBaseMatrix.reset();
		// Resetting the user matrix drops any zoom or pan made against the old size.
		mSuppMatrix.reset();
		// Leaving the base as identity covers a missing drawable, an unlaid view and a drawable
		// with no intrinsic size.
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER scales evenly so the whole drawable fits; a 1000x500 image in a 500x500 area
			// becomes 500x250, moved down by 125.
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		mImageView.setImageMatrix(getDrawMatrix());
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		// The drawable's intrinsic bounds, mapped through the draw matrix, give where the image
		// lies in view coordinates.
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/** Keeps the image inside the view (centred where it is smaller) and shows it. */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float viewWidth = mImageView.getWidth();
			float viewHeight = mImageView.getHeight();
			float deltaX = 0;
			float deltaY = 0;
			// A shorter image is centred: with a view 800 high and an image 400 high at top 100,
			// deltaY = 200 - 100 = 100. A taller one only has a gap closed at the top or bottom.
			if (rect.height() <= viewHeight) {
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
			if (rect.width() <= viewWidth) {
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
			// The correction goes into mSuppMatrix, so later gestures start from the corrected
			// place.
			mSuppMatrix.postTranslate(deltaX, deltaY);
		}
		mImageView.setImageMatrix(getDrawMatrix());
	}

	/** Steps the zoom towards a target over ZOOM_DURATION, one frame at a time. */
	private class AnimatedZoomRunnable implements Runnable {
		private final float mFocalX, mFocalY;
		private final long mStartTime;
		private final float mZoomStart, mZoomEnd;

		AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
			mFocalX = focalX;
			mFocalY = focalY;
			mStartTime = SystemClock.uptimeMillis();
			mZoomStart = currentZoom;
			mZoomEnd = targetZoom;
		}

		@Override
		public void run() {
			// t is the elapsed fraction, clamped to 1; after 100 ms it is 0.5.
			float t = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) ZOOM_DURATION);
			float interpolated = mInterpolator.getInterpolation(t);
			float scale = mZoomStart + interpolated * (mZoomEnd - mZoomStart);
			// mSuppMatrix only takes relative steps, so the wanted absolute scale is divided by
			// the current one; going from 1.5 to 1.75 posts 1.1667.
			float deltaScale = scale / getScale();
			mSuppMatrix.postScale(deltaScale, deltaScale, mFocalX, mFocalY);
			checkAndDisplayMatrix();
			// The frame where t reaches 1 applies mZoomEnd and does not post again.
			if (t < 1f) {
				Compat.postOnAnimation(mImageView, this);
			}
		}
	}
}
