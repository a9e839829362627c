/*
 * Holds a bitmap that can be freed under memory pressure and decoded again on demand. A subclass
 * decodes it from the BitmapLoader; on OutOfMemoryError the subclass is asked to shrink its sample
 * size and decoding is retried. releaseBitmap recycles the bitmap under the lock that draw holds,
 * and the next draw decodes it again and rebuilds the shader. When a tile mode is set, drawing
 * fills the bounds with a tiling shader; otherwise it places the bitmap, fitted to the bounds, by
 * gravity.
 */
package my.talnodor.common.b;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;

import my.talnodor.common.ByteConverter;
import my.talnodor.common.BitmapReleaser;

/**
 * A version of BitmapDrawable that tries to gracefully handle OutOfMemoryErrors
 */
public abstract class OomSafeBitmapDrawable extends Drawable implements BitmapReleaser {
	private boolean needsLayout;
	private int gravity;

	private Shader.TileMode tileX, tileY;

	private int sourceDensity = DisplayMetrics.DENSITY_DEFAULT;
    private int targetDensity = DisplayMetrics.DENSITY_DEFAULT;
    
    // low-ram handling
    private boolean shaderDirty;
    /**
     * Shared by draw and releaseBitmap, so a release cannot recycle the bitmap in the middle of a
     * draw.
     */
    private Object lock=new Object();
    
    private final BitmapLoader bitmapSource;
    private Bitmap bitmap;
    /**
     * The intrinsic sizes are the density-scaled source size; width and height start equal to
     * them, are shrunk by updateBounds, and are the size that gravity places.
     */
    private int intrinsicWidth, intrinsicHeight, width, height;
    
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Rect destRect = new Rect();	

	/**
	 * When load is false, targetDensity stays DENSITY_DEFAULT, so a 320 dpi screen gives 100
	 * pixels as (16000+160)/320 = 50. Only the bounds are read here; pixels are decoded later by
	 * getBitmap.
	 */
	protected OomSafeBitmapDrawable(Resources resources, BitmapLoader bitmapSource, boolean load) {
        sourceDensity = resources.getDisplayMetrics().densityDpi;
		shaderDirty = true;
		if (load) targetDensity = resources.getDisplayMetrics().densityDpi;
		this.bitmapSource = bitmapSource;
		loadBounds(bitmapSource);
    }
	
	/**
	 * Keeps a PNG encoding of the bitmap so it can be decoded again after releaseBitmap.
	 */
	public OomSafeBitmapDrawable(Resources resources, Bitmap bitmap) {
        sourceDensity = resources.getDisplayMetrics().densityDpi;
        shaderDirty = true;
        targetDensity = resources.getDisplayMetrics().densityDpi;
        bitmapSource = new BitmapLoader(resources, ByteConverter.toPngBytes(bitmap), null, 0);
		this.bitmap = bitmap;
		width = intrinsicWidth = bitmap.getWidth();
		height = intrinsicHeight = bitmap.getHeight();
	}
	
	/**
	 * A source density of zero returns size unchanged, which avoids a division by zero.
	 */
	public static int scaleDimension(int size, int sourceDensity, int targetDensity) { 
		if (sourceDensity == 0 || sourceDensity == targetDensity) return size;
		// Adding half of the source density rounds to nearest, e.g. size 100 from density 240 to
		// 160 gives (16000+120)/240 = 67.
		int half = sourceDensity >> 1; 
	    return (size * targetDensity + half) / sourceDensity;
	}
	
	/**
	 * This is static, so it affects every instance. When false, an unsolvable OutOfMemoryError is
	 * only logged and the bitmap stays null.
	 */
	private static boolean throwOnOom=false;
	public static void setThrowOnOom(boolean b) { throwOnOom=b; }

	/**
	 * Returns true only when a live bitmap was recycled; nulling the field makes getBitmap decode
	 * again.
	 */
	@Override
	public boolean releaseBitmap() {
		synchronized(lock) {
			if (bitmap!=null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap=null;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * inJustDecodeBounds fills only outWidth and outHeight, without allocating pixels.
	 */
	private void loadBounds(BitmapLoader bitmapSource) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		bitmapSource.decode(options);
		
		intrinsicWidth = scaleDimension(options.outWidth, sourceDensity, targetDensity);
		intrinsicHeight = scaleDimension(options.outHeight, sourceDensity, targetDensity);
		// resolve the initial layout
		width = intrinsicWidth;
		height = intrinsicHeight;
	}
	
	/**
	 * Starts from the current size, not the intrinsic one, so this can only shrink it: once fitted
	 * to small bounds, larger bounds do not grow it back.
	 */
	private void updateBounds() {
		int[] coords = new int[] { width, height };
		AspectRatio.fitWithin(getBounds(), coords);
		width=coords[0];
		height=coords[1];
	}
	
	/**
	 * Only OutOfMemoryError is caught; on failure the bitmap field keeps its previous value.
	 */
	private boolean tryDecode() {
		try {
			bitmap = decodeBitmap(bitmapSource);
		} catch (OutOfMemoryError e) {
			return false;
		}
		return true;
	}
	
	private void initBitmap() {
		boolean success = tryDecode();
		boolean canShrink = true;
		// after each shrink attempt, decode once more, even if the shrink was refused
		while (!success && canShrink) {
			canShrink = shrinkSampleSize();
			success = tryDecode();
		}
		if (!success) {
			if (throwOnOom) throw new OutOfMemoryError();
			else Log.e("OOMLessBitmapDrawable", "initBitmap(): decode failed due to unsolvable OutOfMemoryError");
		}
	}
	
	/**
	 * Returning false ends the retry loop in initBitmap after one more decode.
	 */
	protected abstract boolean shrinkSampleSize();
	protected abstract Bitmap decodeBitmap(BitmapLoader bitmapSource);
	
	public void setGravity(int gravity) {
		this.gravity = gravity;
		needsLayout = true;
	}
	
	// override to draw a fallback bitmap or other outline
	protected void drawFallback(Canvas canvas) {
	}
	
	/**
	 * Only an actual change marks the shader dirty and requests a redraw.
	 */
	public void setTileMode(Shader.TileMode tx, Shader.TileMode ty) {
		if (tileX != tx || tileY != ty) {
			tileX = tx;
			tileY = ty;
			shaderDirty = true;
			invalidateSelf();
		}
	}
	
	/**
	 * When decoding fails and throwOnOom is false, this can return null.
	 */
	public Bitmap getBitmap() {
		if (bitmap==null||bitmap.isRecycled()) {
			initBitmap();
			shaderDirty=true;
		}
		return bitmap;
	}
	
	public void release() {
		releaseBitmap(); // rather than duplicate code
	}
	
	@Override
	public void draw(Canvas canvas) {
		synchronized(lock) {
			getBitmap(); // attempt to resolve the image
			if (shaderDirty) {
				Shader.TileMode tx = tileX;
				Shader.TileMode ty = tileY;
				if ((tx != null || ty != null) && bitmap != null) {
					// Setting only one tile mode still tiles; the other axis defaults to CLAMP. A
					// bitmap that failed to decode builds no shader, so drawFallback is drawn.
					if (tx == null) tx = Shader.TileMode.CLAMP;
					if (ty == null) ty = Shader.TileMode.CLAMP;
					paint.setShader(new BitmapShader(bitmap, tx, ty));
				} else {
					paint.setShader(null);
				}
				shaderDirty=false;
				// The destination is reset to the full bounds whenever the shader is rebuilt, and laid
				// out again below, so the gravity path places the image at its fitted size once more.
				copyBounds(destRect);
				needsLayout = true;
			}
			
			if (paint.getShader() == null) {
				if (needsLayout) {
					// For example, CENTER gravity with bounds 0,0,200,100 and a fitted 100 by 50
					// image gives destRect 50,25,150,75.
					Gravity.apply(gravity, width, height, getBounds(), destRect);
					needsLayout = false;
				}
				// attempt to draw this
				if (bitmap != null && !bitmap.isRecycled()) canvas.drawBitmap(bitmap, null, destRect, paint);
				else drawFallback(canvas);
			} else {
				// The shader path fills the whole bounds with tiles and ignores the fitted size.
				if (needsLayout) {
					copyBounds(destRect);
					needsLayout = false;
				}
				canvas.drawRect(destRect, paint);
			}
		}
	}

	/**
	 * This is null unless the loader was built from encoded bytes, as the Bitmap constructor does.
	 */
	public byte[] getSourceBytes() { return bitmapSource.getData(); }

	@Override
	public int getIntrinsicHeight() {
		return intrinsicHeight;
	}

	@Override
	public int getIntrinsicWidth() {
		return intrinsicWidth;
	}

	
	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		updateBounds();
		needsLayout = true;
	}

	@Override
	public void setAlpha(int alpha) {
        throw new InternalError(getClass().getName() + ".setAlpha(int alpha){} not implemented");
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
        throw new InternalError(getClass().getName() + ".setColorFilter(ColorFilter cf){} not implemented");
	}
}
