/*
 * Prepares photos for display and upload. Decoding first reads only the image bounds, then picks a
 * power-of-two sample size so large photos are never loaded at full size. convertPOIImagePath2m
 * and extractThumbnail build on that, straighten the image by its EXIF rotation and pass the
 * result to writeJpeg, which steps the JPEG quality down until a byte limit is met. The other
 * helpers crop, frame and convert drawables, download a file into the IOUtils folder and open the
 * gallery. Only savaPicToSd touches the network.
 */
package com.elrivia.pregnant.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers: decoding, cropping, framing, compressing photos, downloading files into the
 * record directory and opening the gallery.
 */
public class ImageUtils {

	/** Photos are recompressed until the file is at most this size. */
	private static final int MAX_PHOTO_BYTES = 2 * 1024 * 1024;
	/** Longest side of a photo that is compressed for upload. */
	private static final int MAX_PHOTO_SIDE = 1600;

	/**
	 * Decodes the file at path, sampled down to about twice the screen size. Null if the file
	 * is missing or not an image.
	 */
	public static Bitmap BitmapFromFile(Context context, String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		// The target side is at least 1600 or twice the longer screen side; a 1080x1920 screen
		// gives 3840.
		int maxSide = MAX_PHOTO_SIDE;
		if (context != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			maxSide = Math.max(maxSide, 2 * Math.max(dm.widthPixels, dm.heightPixels));
		}
		return decodeBitmapFromFile(path, maxSide, maxSide);
	}

	/**
	 * Decodes the file at path with the largest power-of-two sample size that keeps it at
	 * least reqWidth x reqHeight. Null if the file is missing or not an image.
	 */
	public static Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only pass fills outWidth and outHeight without allocating pixels; for a file
		// that is not an image, the second decode returns null.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		// Doubles while both halved sides still meet the request. A 6400x4800 image with 1600x1600
		// asked gives 2, decoding to 3200x2400, because 4 would make it only 1200 high.
		while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Downloads url into the record directory under the last path segment minus its last 4
	 * characters (".../a/photo.jpg" is saved as "photo"). Returns that path, or null when the
	 * download fails.
	 */
	public static String savaPicToSd(String url) {
		if (url == null || url.equals("")) {
			return null;
		}
		String[] segments = url.split("/");
		String name = segments[segments.length - 1];
		if (name.length() <= 4) {
			return null;
		}
		// The last four characters are cut whatever they are: photo.jpg becomes photo, photo.jpeg
		// becomes "photo.", and a name without an extension loses real characters.
		name = name.substring(0, name.length() - 4);
		File dir = new File(IOUtils.getExternalDirForRecord().toString());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// An existing file of the same name is replaced, since FileOutputStream truncates it.
		File target = new File(dir, name);
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(target);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return target.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/** Crops the bitmap to its centred square. */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		// A square bitmap is returned itself, so recycling the result also recycles the input.
		if (w == h) {
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
	}

	/**
	 * Draws image scaled into an x by y bitmap clipped to a rounded rectangle whose corner
	 * radius is outerRadiusRat (half the size or more gives a circle).
	 */
	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, float outerRadiusRat) {
		// A null image yields a blank transparent bitmap of the requested size rather than null.
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		if (image == null) {
			return output;
		}
		Canvas canvas = new Canvas(output);
		RectF outerRect = new RectF(0, 0, x, y);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(true);
		// The radius is capped at half the smaller side: 100x80 with 60 uses 40.
		float radius = Math.min(outerRadiusRat, Math.min(x, y) / 2f);
		canvas.drawRoundRect(outerRect, radius, radius, paint);
		// The rounded shape is drawn first as a mask, and SRC_IN then keeps image pixels only
		// where the mask is opaque, so the order of the two draws matters.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The whole image is stretched into x by y, so a different aspect ratio distorts it.
		canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), outerRect, paint);
		return output;
	}

	/** Renders a drawable into a bitmap of its intrinsic size (1x1 if it has none). */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// Returns the drawable's own bitmap, so recycling it breaks the drawable.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** Rotation in degrees (0, 90, 180 or 270) recorded in the photo's EXIF data. */
	public static int getExifOrientation(String filepath) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(filepath);
			// A missing tag reads as -1, and mirrored orientations match no case; both give 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Reads the photo at src, turns it upright by its EXIF rotation, scales it to at most
	 * MAX_PHOTO_SIDE on its longest side and writes it to dst as a JPEG of at most 2 MB. src and
	 * dst may be the same file.
	 */
	public static void convertPOIImagePath2m(Context context, String src, String dst) {
		int angle = getExifOrientation(src);
		Bitmap bitmap = decodeBitmapFromFile(src, MAX_PHOTO_SIDE, MAX_PHOTO_SIDE);
		if (bitmap == null) {
			return;
		}
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		// A 6000x4500 photo decodes at sample 2 to 3000x2250 and is scaled by 1600/3000 to
		// 1600x1200.
		if (longest > MAX_PHOTO_SIDE) {
			float scale = (float) MAX_PHOTO_SIDE / longest;
			matrix.postScale(scale, scale);
		}
		if (angle != 0) {
			// Rotation follows scaling; createBitmap sizes the output to the rotated bounds, so
			// width and height swap for 90 and 270.
			matrix.postRotate(angle);
		}
		Bitmap result = bitmap;
		if (!matrix.isIdentity()) {
			result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		// Quality starts at 90 and drops by 10 until the JPEG fits 2 MB or reaches 10.
		writeJpeg(result, dst, 90, MAX_PHOTO_BYTES);
		// Both bitmaps are freed after writing. src was fully decoded before dst was opened, so
		// both may name the same file.
		if (result != bitmap) {
			result.recycle();
		}
		bitmap.recycle();
	}

	/** Writes a thumbnail of the image at src, w x h centre-cropped, to dst as a JPEG. */
	public static void extractThumbnail(String dst, String src, int w, int h) {
		Bitmap bitmap = decodeBitmapFromFile(src, w, h);
		if (bitmap == null) {
			return;
		}
		int angle = getExifOrientation(src);
		Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, w, h);
		// Rotation comes after cropping, so at 90 or 270 degrees a 200x100 request produces
		// 100x200.
		if (angle != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			thumb = Bitmap.createBitmap(thumb, 0, 0, thumb.getWidth(), thumb.getHeight(), matrix, true);
		}
		// A byte limit of 0 means a single pass at quality 90.
		writeJpeg(thumb, dst, 90, 0);
	}

	/**
	 * Recompresses bitmap into path for a photo that measured mb whole megabytes, lowering the
	 * JPEG quality until the file is at most 2 MB.
	 */
	public static void saveImg(Context context, Bitmap bitmap, int mb, String path) {
		if (bitmap == null) {
			return;
		}
		// Quality shrinks with size: 5 MB gives 100 * 2 / 5 = 40, 30 MB gives 6, which is raised
		// to 10, and 2 MB or less gives 90. The mb > 2 check also keeps 0 out of the division.
		int quality = mb > 2 ? Math.max(10, 100 * 2 / mb) : 90;
		writeJpeg(bitmap, path, quality, MAX_PHOTO_BYTES);
	}

	/** Writes bitmap to path as a JPEG at the given quality (0-100). */
	public static void setMinSize(Context context, Bitmap bitmap, int quality, String path) {
		if (bitmap == null) {
			return;
		}
		writeJpeg(bitmap, path, quality, 0);
	}

	/**
	 * Compresses at quality, then, while maxBytes is above 0 and the result is larger, at lower
	 * qualities down to 10; the result is written to path.
	 */
	private static boolean writeJpeg(Bitmap bitmap, String path, int quality, int maxBytes) {
		quality = Math.max(0, Math.min(100, quality));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Steps down 90, 80 and so on to 10, and stops there even if the data is still above
		// maxBytes.
		while (maxBytes > 0 && baos.size() > maxBytes && quality > 10) {
			quality = Math.max(10, quality - 10);
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		File file = new File(path);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			baos.writeTo(out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/** Opens the gallery to pick an image; the result comes back with request code 1. */
	public static void toGallery(Context context) {
		// context must be an Activity; any other Context fails the cast with ClassCastException.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		((Activity) context).startActivityForResult(intent, 1);
	}
}
