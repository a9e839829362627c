/*
 * Extends PlaceholderDrawable with per-corner radii for a rounded shape. When any radius is
 * positive, draw saves the canvas, passes the bounds and radii to CanvasTransform.drawInsetRect,
 * draws the bitmap and restores the canvas.
 */
package my.talnodor.graphics;

import android.content.res.Resources;
import android.graphics.Canvas;

import my.talnodor.common.b.CanvasTransform;

/**
 * Bitmap drawable graphic which supports rounded corners
 */
public class RoundedBitmapDrawable extends PlaceholderDrawable {
	private boolean rounded = false;
	private float cornerTopLeft;
	private float cornerTopRight;
	private float cornerBottomRight;
	private float cornerBottomLeft;
	
	public RoundedBitmapDrawable(Resources res, int resourceId) {
		super(res, resourceId);
	}
	
	public RoundedBitmapDrawable(Resources res, String filePath) {
		super(res, filePath);
	}
	
	public RoundedBitmapDrawable(Resources res, byte[] pngData,
			boolean autoScale) {
		super(res, pngData, autoScale);
	}

	public void setRadius(float radius) {
		setCorners(radius, radius, radius, radius);
	}
	
	/**
	 * rounded becomes true if any corner is positive; all zero or negative radii make draw take
	 * the plain path.
	 */
	public void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
		cornerTopLeft = topLeft;
		rounded = cornerTopLeft > 0;
		cornerTopRight = topRight;
		rounded |= cornerTopRight > 0;
		cornerBottomRight = bottomRight;
		rounded |= cornerBottomRight > 0;
		cornerBottomLeft = bottomLeft;
		rounded |= cornerBottomLeft > 0;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// save and restore are guarded by the same flag, so each save is matched by exactly one
		// restore after super.draw.
		if (rounded) {
			canvas.save();
			CanvasTransform.drawInsetRect(canvas, getBounds(), cornerTopLeft , cornerTopRight, cornerBottomRight, cornerBottomLeft);
		}
		super.draw(canvas);
		if (rounded) {
			canvas.restore();
		}
	}
}
