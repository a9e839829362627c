package my.talnodor.common.b;

import android.graphics.Paint;

/**
 * Provides a single shared Paint with bitmap filtering and dithering enabled.
 */
public class PaintCache {
	private static Paint sharedPaint=null;
	/**
	 * Never read or assigned; only sharedPaint is handed out.
	 */
	private static Paint altPaint=null;
	
	/**
	 * Created lazily once; every caller shares the same mutable Paint, so changing its settings
	 * affects all users.
	 */
	public static synchronized Paint getSharedPaint() {
		if (sharedPaint==null) sharedPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		return sharedPaint;
	}
	
	public static Paint getPaint() { return getSharedPaint(); }
}
