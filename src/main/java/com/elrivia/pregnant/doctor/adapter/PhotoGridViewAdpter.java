/*
 * Lets the user pick images from a grid and keeps the picks in mImgList, up to a maximum count.
 * The constructor installs a click listener on the grid. Each tap adds or removes the tapped item,
 * shows or hides that cell's selection overlay, and hands the whole list to the
 * ViewChangeValueListener. getView redraws each overlay from list membership, so recycled cells
 * stay correct. setItemHeight resizes cells through one shared LayoutParams object and then forces
 * a redraw.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.interfaces.ViewChangeValueListener;
import com.elrivia.pregnant.doctor.model.ImageObjectVO;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridViewAdpter extends SyncPhotoBaseAdapter<Object> {
	/**
	 * Selected items in the order they were tapped; contains and remove rely on ImageObjectVO
	 * equality to find an item.
	 */
	private ArrayList<ImageObjectVO> mImgList = new ArrayList<ImageObjectVO>();
	private int mItemHeight;
	private FrameLayout.LayoutParams mImageViewLayoutParams;
	private ViewChangeValueListener mListener;
	/**
	 * Selection cap. With max 3 and three items picked, tapping a fourth shows the dialog, while
	 * tapping a picked one removes it and leaves 2.
	 */
	private int max = 1;

	public ArrayList<ImageObjectVO> getmImgList() {
		return mImgList;
	}

	/**
	 * A null argument is ignored, so the list is never null; otherwise the caller's list object
	 * becomes the one the click handler changes.
	 */
	public void setmImgList(ArrayList<ImageObjectVO> mImgList) {
		if (mImgList != null)
			this.mImgList = mImgList;
	}

	public PhotoGridViewAdpter(ViewChangeValueListener listener,
			final Context context, AbsListView mGridView,
			List<ImageObjectVO> imagelist, int maxSize) {
		super(context, mGridView, imagelist);

		mListener = listener;
		this.max = maxSize;
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long arg3) {
				boolean isNew = true;
				ImageObjectVO img = (ImageObjectVO) parent
						.getItemAtPosition(position);
				// Membership decides the direction of the toggle: absent means add, present means
				// remove.
				if (mImgList.contains(img))
					isNew = false;
				// Only new picks are blocked at the cap, so deselecting always works.
				if (isNew && mImgList.size() == max) {
					new AlertDialog.Builder(context)
							.setTitle("最多9张")
							.setPositiveButton("知道了",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {

										}
									}).show();
				} else {
					// The Holder comes from the cell's tag, which getView sets when it inflates
					// the cell.
					Holder holder = (Holder) v.getTag();
					if (isNew) {
						mImgList.add(img);
						holder.imgSelect.setVisibility(View.VISIBLE);
					} else {
						mImgList.remove(img);
						holder.imgSelect.setVisibility(View.GONE);
					}
					// The listener gets the live list itself, not a snapshot.
					mListener.viewChanged(mImgList);
				}
			}
		});
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.image_grid_item, null);
			holder.imgThumbnail = (ImageView) convertView
					.findViewById(R.id.imgThun);
			holder.imgSelect = (ImageView) convertView
					.findViewById(R.id.imgSelect);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();
		final ImageObjectVO image = (ImageObjectVO) getItem(position);

		// While setItemHeight has never run, mImageViewLayoutParams is null and cells keep their
		// inflated size.
		if (holder.imgThumbnail.getLayoutParams().height != mItemHeight) {
			if (mImageViewLayoutParams != null) {
				holder.imgThumbnail.setLayoutParams(mImageViewLayoutParams);
				holder.imgSelect.setLayoutParams(mImageViewLayoutParams);
			}
		}

		// Recomputed on every bind because a recycled convertView may still show the overlay state
		// of another item.
		if (mImgList.contains(image))
			holder.imgSelect.setVisibility(View.VISIBLE);
		else
			holder.imgSelect.setVisibility(View.GONE);

		// Stores the grid position on the item before it is handed to setImageView.
		image.position = position;
		setImageView(image, holder.imgThumbnail, image.data);

		return convertView;
	}

	public void setItemHeight(int height) {
		// An unchanged height returns early, so no needless notifyDataSetChanged redraw happens.
		if (mItemHeight == height) {
			return;
		}
		mItemHeight = height;
		if (mImageViewLayoutParams == null) {
			// A single params object is reused by every thumbnail and overlay view, so later
			// height changes edit that object in place.
			mImageViewLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, height);
		} else {
			mImageViewLayoutParams.height = height;
		}

		notifyDataSetChanged();
	}

	public class Holder {
		public ImageView imgThumbnail, imgSelect;
	}
}
