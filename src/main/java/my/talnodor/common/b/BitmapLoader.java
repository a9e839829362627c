package my.talnodor.common.b;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

public class BitmapLoader {
	private final Resources resources;
	private final byte[] data;
	private final String path;
	private final int resId;
	
	/**
	 * @param data png/jpeg encoded data
	 * @param path a file path to an image
	 * @param resId a resource id to a res/ resource 
	 */
	public BitmapLoader(Resources resources, byte[] data, String path, int resId) {
		this.resources = resources;
		this.data = data;
		this.path = path;
		this.resId = resId;
	}
	
	private Bitmap rotate(Bitmap source, int angle) {
		Matrix mat = new Matrix();
	    mat.postRotate(angle);

	    // filter=true smooths the rotated pixels; this allocates a second full bitmap and can
	    // throw OutOfMemoryError.
	    return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mat, true);
	}
	
	private int readOrientation() {
		try {
		    ExifInterface exif = new ExifInterface(path);
		    switch(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				// Only pure rotations are mapped; flipped and other EXIF orientations fall through
				// to 0.
				case ExifInterface.ORIENTATION_ROTATE_90:  return 90;
				case ExifInterface.ORIENTATION_ROTATE_180: return 180;
				case ExifInterface.ORIENTATION_ROTATE_270: return 270;
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	private Bitmap decodeFromPath(BitmapFactory.Options options) {
		Bitmap result = BitmapFactory.decodeFile(path, options);
		
		int orientation = readOrientation();
		if (orientation>0 && result!=null) {
			try {
				Bitmap rotated = rotate(result, orientation);
				// The unrotated bitmap is recycled only after the rotated copy exists, so a failed
				// rotation leaves it usable.
				result.recycle();
				result = rotated;
			} catch (OutOfMemoryError e) {
				// out of memory while rotating: keep the unrotated image
			}
		}
		return result;
	}
	
	public Bitmap decodeSampled(int desiredWidth) {
		// Widths below 10 are raised to 10 so the halving loop ends at a small sample size.
		if (desiredWidth <= 10) desiredWidth = 10;
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 2;
		decode(options);
		// Only bounds are decoded here; the sample size doubles until the scaled width is at most
		// desiredWidth, e.g. a 4000px image with desiredWidth 600 stops at 8 (500px).
		while (options.outWidth > desiredWidth) {
		    options.inSampleSize *= 2;
		    decode(options);
		}
	    //Decode bitmap with inSampleSize set
		options.inSampleSize=options.inSampleSize/2;
		options.inJustDecodeBounds = false; 
		return decode(options);
	}

	public Bitmap decode(BitmapFactory.Options options) {
		// Sources are tried in order: encoded data, then file path, then resource id.
		if (data != null) return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (path != null) return decodeFromPath(options);
		return BitmapFactory.decodeResource(resources, resId, options);
	}

	/** @return the image as png/jpeg encoded byte data */
	public byte[] getData() { return data; }
}
