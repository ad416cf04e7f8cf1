/*
 * Generic adapter holding a List of T and an LruCache of decoded thumbnails keyed by file path.
 * Subclasses call setImageView from getView. A cached bitmap is shown at once; otherwise the view
 * is cleared and a ThumbnailTask decodes the file, stores it in the cache and sets it only if the
 * view's tag still matches. When a list view is given, a scroll listener stops new decodes during
 * a fling and calls notifyDataSetChanged when scrolling settles, so the skipped cells are bound
 * again.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.model.ImageObjectVO;
import com.elrivia.pregnant.doctor.utils.ImageUtils;

import java.util.List;

/**
 * Base of the local photo adapters: holds the items and loads each cell's thumbnail off the main
 * thread. While the list view flings no new loads start; they resume when it settles.
 */
public abstract class SyncPhotoBaseAdapter<T> extends BaseAdapter {
	/** Longest side of a decoded thumbnail, in pixels. */
	private static final int THUMB_SIZE = 200;

	protected Context context;
	protected AbsListView mListView;
	protected List<? extends T> mList;
	/**
	 * The cache budget is an eighth of the heap limit, in bytes. For example, a 256 MB maxMemory
	 * gives 32 MB of bitmaps.
	 */
	private LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Sizes entries in bytes to match the byte budget. For example, a 200x150 ARGB_8888
			// bitmap counts 800*150 = 120000.
			return value.getRowBytes() * value.getHeight();
		}
	};
	/**
	 * Written only by the scroll listener, so it stays false when there is no list view.
	 */
	private boolean mFling = false;

	/**
	 * listView may be null when the adapter is not bound to a scrolling list.
	 */
	public SyncPhotoBaseAdapter(Context context, AbsListView listView, List<? extends T> list) {
		this.context = context;
		this.mListView = listView;
		this.mList = list;
		if (listView != null) {
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Idle and touch scrolling both clear the flag; only a fling sets it.
					mFling = scrollState == SCROLL_STATE_FLING;
					if (!mFling) {
						// Rebinds the visible cells so the loads skipped during the fling start
						// now.
						notifyDataSetChanged();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shows the thumbnail of the file at path in imageView. item.position must hold the cell's
	 * current position: a load finishing after the cell was reused for another item is dropped.
	 */
	protected void setImageView(ImageObjectVO item, ImageView imageView, String path) {
		imageView.setTag(Integer.valueOf(item.position));
		Bitmap bitmap = path == null ? null : mCache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clears the old bitmap so a reused view does not show the previous item's thumbnail while
		// loading.
		imageView.setImageBitmap(null);
		if (path != null && !mFling) {
			// Two binds of one uncached path can start two decodes; the later put replaces the
			// earlier entry.
			new ThumbnailTask(imageView, item.position, path).execute();
		}
	}

	private class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView imageView;
		private int position;
		private String path;

		ThumbnailTask(ImageView imageView, int position, String path) {
			this.imageView = imageView;
			this.position = position;
			this.path = path;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				return ImageUtils.decodeBitmapFromFile(path, THUMB_SIZE, THUMB_SIZE);
			} catch (Exception e) {
				// Any decode failure gives null, which onPostExecute ignores.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result == null) {
				return;
			}
			// Cached even if the view has moved on, so the next bind of this path hits the cache.
			mCache.put(path, result);
			// Integer.equals compares values. The tag is a different Integer object from this one
			// for positions above 127, so == would fail there.
			if (Integer.valueOf(position).equals(imageView.getTag())) {
				imageView.setImageBitmap(result);
			}
		}
	}
}
