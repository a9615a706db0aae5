/*
 * Resizes images on disk with BitmapFactory. compressImage writes a downscaled JPEG copy, rotated
 * to match its EXIF orientation, and reports the new path in an OperationResult; getThumbPath
 * saves a small thumbnail built by createThumbnail. Both paths first decode only the bounds and
 * pick a target whose longer side equals reSize while keeping the aspect ratio. They then decode
 * with an integer inSampleSize to save memory and finish with an exact Matrix scale. In
 * compressImage out-of-memory errors become OUT_OF_MEMORY, while createThumbnail returns null.
 */
package com.galmeto.meshow.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class ImageUtils {
	private static final String TAG = ImageUtils.class.getSimpleName();

	/**
	 * size 0 means a 960 px limit on the longer side, and an empty fileName throws
	 * IllegalArgumentException; otherwise the status shows SUCCESS with the path in message,
	 * INVALID_FILE, OUT_OF_MEMORY or FAILED.
	 */
	public static OperationResult compressImage(String fileName, int size) {
		Bitmap bitmap;

		int reSize = size == 0 ? 960 : size;
		OperationResult result = new OperationResult();
		if(TextUtils.isEmpty(fileName)) throw new IllegalArgumentException("please give me imagepath");
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			// A missing or non-image file decodes to non-positive bounds.
			if(options.outWidth <= 0 || options.outHeight <= 0) {
				Logger.error(TAG, "invalid file");
				result.status = ResultCode.INVALID_FILE;
				return result;
			}

			int originalWidth = options.outWidth;
			int originalHeight = options.outHeight;
			Logger.info(TAG, "originalWidth=" + originalWidth + ",originalHeight=" + originalHeight);

			// Images already within the limit on both sides are decoded in full and only rotated,
			// never scaled.
			if(originalWidth <= reSize && originalHeight <= reSize) {
				int degree = readExifRotation(fileName);
				Matrix matrix = new Matrix();
				if(degree != 0) {
					Logger.info(TAG, "postRotate the picture==>degree=" + degree);
					matrix.postRotate(degree);
				}

				try {
					bitmap = BitmapFactory.decodeFile(fileName, new BitmapFactory.Options());
				} catch (OutOfMemoryError out) {
					out.printStackTrace();
					result.status = ResultCode.OUT_OF_MEMORY;
					return result;
				}

				saveBitmap(bitmap, matrix, result);
				return result;
			}

			Logger.info(TAG, "reset width and height");
			int newWidth = 0;
			int newHeight = 0;
			if(originalWidth < originalHeight) {
				// Example: 3000 x 4000 with reSize 960 gives 3000 * 960 / 4000 = 720 x 960;
				// Math.max keeps a very thin image, such as 1 x 5000 whose width would round to 0,
				// at width 1, so the division below cannot be by zero.
				newWidth = Math.max(1, originalWidth * reSize / originalHeight);
				newHeight = reSize;
			} else {
				newWidth = reSize;
				newHeight = Math.max(1, originalHeight * reSize / originalWidth);
			}
			options.inJustDecodeBounds = false;
			// For the 3000 x 4000 example the sample is 3000 / 720 = 4, so the decoder loads about
			// 750 x 1000 pixels instead of the full image; the decoder may round this value.
			int bitWidth = originalWidth / newWidth;
			options.inSampleSize = bitWidth;
			try {
				bitmap = BitmapFactory.decodeFile(fileName, options);
			} catch (OutOfMemoryError out) {
				out.printStackTrace();
				result.status = ResultCode.OUT_OF_MEMORY;
				return result;
			}

			if(bitmap == null) {
				Logger.warn(TAG, "failed to decode");
				result.status = ResultCode.INVALID_FILE;
				return result;
			}

			// The factors are taken from the size actually decoded, so the result lands on
			// newWidth x newHeight whatever sample the decoder applied, e.g. 720 / 750 = 0.96.
			float x = (float) newWidth / bitmap.getWidth();
			float y = (float) newHeight / bitmap.getHeight();

			Logger.info(TAG, "newWidth==" + x + ",newHeight==" + y);
			int degree = readExifRotation(fileName);
			Matrix matrix = new Matrix();
			// Scaling comes before rotation, so newWidth and newHeight describe the image before
			// it is turned.
			matrix.postScale(x, y);
			if(degree != 0) {
				Logger.info(TAG, "postRotate the picture==>degree=" + degree);
				matrix.postRotate(degree);
			}

			saveBitmap(bitmap, matrix, result);
			// saveBitmap has normally recycled this bitmap already; the check avoids a second
			// recycle.
			if(bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
		} catch (OutOfMemoryError out) {
			out.printStackTrace();
			result.status = ResultCode.OUT_OF_MEMORY;
		}

		return result;
	}

	public static String getThumbPath(String filepath) {
		// Default thumbnail of 144 px on the longer side, saved under a generated path.
		return getThumbPath(filepath, null, 12 * 12);
	}

	public static String getThumbPath(String filepath, String thumbPath,
			int reSize) {
		if(TextUtils.isEmpty(filepath))
			return null;

		Logger.debug(TAG, "getThumbPath ->" + filepath);

		if (thumbPath == null) {
			// A time-stamped name means each call without a path creates a new file.
			thumbPath = AppPaths.pictureDir + "thumb_"
					+ System.currentTimeMillis() + ".jpg";
		}

		File thumbFile = new File(thumbPath);

		// An existing file is returned as it is without regenerating; the path is also returned
		// when thumbnail creation fails, so the file may not exist.
		if(!thumbFile.exists()) {
			Bitmap thumbBmp = createThumbnail(filepath, reSize);
			if(thumbBmp != null) {
				Logger.verbose(TAG, "start to save bitmap");
				MeshowUtil.saveBitmapToFile(thumbBmp, thumbPath,
						Bitmap.CompressFormat.JPEG);
				thumbBmp.recycle();
			} else{
				Logger.error(TAG, "thumbBmp == null");
			}
			Logger.info(TAG, "thumbpath==" + thumbPath);
		}
		return thumbPath;
	}

	/**
	 * Does nothing to result when bitmap is null. Otherwise it writes a JPEG with a random UUID
	 * name into pictureDir and recycles both the source and the transformed copy. createBitmap can
	 * return the source itself, and the isRecycled checks keep that object from being recycled
	 * twice.
	 */
	private static void saveBitmap(Bitmap bitmap, Matrix matrix,
			OperationResult result) {
		if(bitmap != null) {
			Bitmap savedBitmap;
			try {
				savedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			catch (OutOfMemoryError error) {
				result.status = ResultCode.OUT_OF_MEMORY;
				return;
			}

			String newAvatarPath = AppPaths.pictureDir + UUID.randomUUID().toString() + ".jpg";
			boolean saveResult = MeshowUtil.saveBitmapToFile(savedBitmap, newAvatarPath,
					Bitmap.CompressFormat.JPEG);
			if(bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
			if(savedBitmap != null && !savedBitmap.isRecycled()) savedBitmap.recycle();

			if(!saveResult) {
				result.status = ResultCode.FAILED;
			} else {
				result.message = newAvatarPath;
				result.status = ResultCode.SUCCESS;
			}
		}

	}

	/**
	 * Only the 90, 180 and 270 rotation tags map to degrees; every other orientation value,
	 * including the mirrored ones, and unreadable EXIF data give 0.
	 */
	private static int readExifRotation(String fileName) {
		int degree = 0;
		ExifInterface exif = null;

		if (fileName == null) {
			throw new IllegalArgumentException(
					"please give me imagepath");
		}

		try {
			exif = new ExifInterface(fileName);
		} catch (IOException e) {
			Logger.error(TAG, "cannot read exif");
		}

		if (exif != null) {
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, 0);
			if (orientation != 0) {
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
				}
			}
		}

		return degree;
	}

	/**
	 * Returns null for an empty path, a missing file, unusable bounds, a failed decode or an
	 * out-of-memory error; otherwise the bitmap is scaled so that its longer side is reSize.
	 */
	public static Bitmap createThumbnail(String filepath, int reSize) {
		Bitmap thumbBmp = null;

		if(TextUtils.isEmpty(filepath)) {
			return thumbBmp;
		}

		File file = new File(filepath);
		if(!file.exists()) {
			Logger.error(TAG, filepath + "is not exists");
			return thumbBmp;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set this returns no pixels; it only fills outWidth and
		// outHeight.
		Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
		if(options.outWidth <= 0 || options.outHeight <= 0) {
			Logger.error(TAG, "invalid file");
			return thumbBmp;
		}

		int originalWidth = options.outWidth;
		int originalHeight = options.outHeight;

		int newWidth = 0;
		int newHeight = 0;
		if(originalWidth < originalHeight) {
			newWidth = Math.max(1, originalWidth * reSize / originalHeight);
			newHeight = reSize;
		} else {
			newWidth = reSize;
			newHeight = Math.max(1, originalHeight * reSize / originalWidth);
		}
		options.inJustDecodeBounds = false;
		// Example: 4000 x 3000 with reSize 144 gives 144 x 108 and a sample of 4000 / 144 = 27.
		int bitWidth = originalWidth / newWidth;
		options.inSampleSize = bitWidth;
		try {
			bitmap = BitmapFactory.decodeFile(filepath, options);
			if(bitmap == null) {
				Logger.warn(TAG, "failed to decode thumb");
				return thumbBmp;
			}

			float x = ((float) newWidth) / bitmap.getWidth();
			float y = ((float) newHeight) / bitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(x, y);

			thumbBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// createBitmap may hand back the same object, which must not be recycled because it is
			// the return value.
			if(!thumbBmp.equals(bitmap)) {
				bitmap.recycle();
			}
		}catch (OutOfMemoryError out) {
			out.printStackTrace();
		}

		return thumbBmp;
	}
}
