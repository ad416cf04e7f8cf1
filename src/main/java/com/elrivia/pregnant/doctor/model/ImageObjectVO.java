/*
 * Maps MediaStore image rows to plain objects for a picture picker. The two readCursor overloads
 * read a cursor the caller has queried, either folder rows with a count or the images of one
 * folder, and both close it, while loadThumbnail runs its own query. Every string goes through
 * getString, so a missing or null column becomes "" instead of null or an exception.
 */
package com.elrivia.pregnant.doctor.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * 相册图片
 */
public class ImageObjectVO {
	public String id;//图片id
	public String bucket_id;//相册id
	public String bucket_display_name;//相册名称
	public String data;//图片路径
	public String create_date;//添加时间
	public String count;//相册图片数
	/**
	 * Never set in this class, so it stays 0 until a caller assigns it.
	 */
	public int position;//网格中的位置
	/**
	 * Reads the folder rows of a "group by bucket_id" query that has a "_count" column. The cursor
	 * is closed; a null cursor gives an empty list.
	 */
	public static ArrayList<ImageObjectVO> readCursor(Cursor cursor) {
		ArrayList<ImageObjectVO> list = new ArrayList<ImageObjectVO>();
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				ImageObjectVO vo = readRow(cursor);
				// Only the folder query supplies "_count"; without it count is "", as getString
				// allows.
				vo.count = getString(cursor, "_count");
				list.add(vo);
			}
		} finally {
			// Closed even when reading throws, so the caller must not use the cursor after this
			// call.
			cursor.close();
		}
		return list;
	}
	/**
	 * Reads the images of one folder. thumbnails is not read: the grid makes each cell's
	 * thumbnail from the image file itself. The cursor is closed; a null cursor gives an empty list.
	 */
	public static ArrayList<ImageObjectVO> readCursor(Cursor cursor, ArrayList<ThumbnailVO> thumbnails) {
		ArrayList<ImageObjectVO> list = new ArrayList<ImageObjectVO>();
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				list.add(readRow(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
	/**
	 * All thumbnails of external images known to the media store; empty when none can be read.
	 */
	public static ArrayList<ThumbnailVO> loadThumbnail(Context context) {
		ArrayList<ThumbnailVO> list = new ArrayList<ThumbnailVO>();
		Cursor cursor = null;
		try {
			// No selection or sort order: every thumbnail row is read, in the provider's order.
			cursor = context.getContentResolver().query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Thumbnails._ID,
							MediaStore.Images.Thumbnails.IMAGE_ID,
							MediaStore.Images.Thumbnails.DATA }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ThumbnailVO t = new ThumbnailVO();
					t.id = getString(cursor, MediaStore.Images.Thumbnails._ID);
					t.image_id = getString(cursor, MediaStore.Images.Thumbnails.IMAGE_ID);
					t.data = getString(cursor, MediaStore.Images.Thumbnails.DATA);
					list.add(t);
				}
			}
		} catch (Exception e) {
			// Any exception is printed and the rows read so far are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	private static ImageObjectVO readRow(Cursor cursor) {
		ImageObjectVO vo = new ImageObjectVO();
		vo.id = getString(cursor, MediaStore.Images.Media._ID);
		vo.bucket_id = getString(cursor, MediaStore.Images.Media.BUCKET_ID);
		vo.bucket_display_name = getString(cursor, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		vo.data = getString(cursor, MediaStore.Images.Media.DATA);
		vo.create_date = getString(cursor, MediaStore.Images.Media.DATE_ADDED);
		return vo;
	}
	// "" when the column is missing or null, so comparisons never meet null.
	private static String getString(Cursor cursor, String column) {
		// getColumnIndex gives -1 for a column the query did not select.
		int index = cursor.getColumnIndex(column);
		if (index < 0 || cursor.isNull(index)) {
			return "";
		}
		return cursor.getString(index);
	}
}
