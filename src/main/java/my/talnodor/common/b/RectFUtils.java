/*
 * Grows a RectF so it covers given points or rectangles. An inverted rectangle counts as empty and
 * is replaced by the first input.
 */
package my.talnodor.common.b;

import android.graphics.RectF;

public class RectFUtils {
	public static void includePoint(RectF dst, float x, float y) {
		if (isEmpty(dst)) dst.set(x, y, x, y);
		else dst.union(x, y);
	}
	
	/**
	 * An inverted input is skipped only when dst already holds a rectangle.
	 */
	public static void includeRect(RectF dst, float left, float top, float right, float bottom) {
		if (isEmpty(dst)) dst.set(left, top, right, bottom);
		else if (right<left||bottom<top) return;
		else {
			dst.union(left,top); 
			dst.union(right,bottom);
		}
	}
	
	/**
	 * A zero-width or zero-height rectangle is not empty here, so a single included point is kept.
	 */
	public static boolean isEmpty(RectF dst) {
		return dst==null||dst.left>dst.right||dst.top>dst.bottom;
	}
}
