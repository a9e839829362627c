package my.talnodor.common.b;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

public class CanvasTransform {
	/**
	 * Transforms the canvas so that drawing done within 'rect'
	 * appears inside a rectangle inset from its edges.
	 * 
	 * @param rect the usual rectangle that defines the boundary
	 * @param left, top, right, bottom -- the offset of the inner rectangle from the edges
	 */
	public static void drawInsetRect(Canvas canvas, Rect rect, float left, float top, float right, float bottom) {
		// The original bounds stay as the source rectangle and the inset copy becomes the target
		// of the mapping.
		RectF freeRect=new RectF(rect); 
		RectF insetRect=new RectF(freeRect);
		insetRect.left+=left;
		insetRect.top+=top;
		insetRect.right-=right;
		insetRect.bottom-=bottom;
		mapRect(canvas, freeRect, insetRect);
	}
	
	/**
	 * The matrix is adjusted to cause the drawing to appear in 'targetRect'
	 * when it is otherwise drawn exclusively within 'beforeRect' 
	 */  
	public static void mapRect(Canvas canvas, RectF beforeRect, RectF targetRect) {
        // calculate the translation
		canvas.translate(targetRect.left-beforeRect.left, targetRect.top-beforeRect.top);
		
		// An empty source rectangle would divide by zero, so only the translation is applied then.
		if (!beforeRect.isEmpty()) {
	        // calculate the scale. avoid creating a matrix.
			float scaleX=targetRect.width()/beforeRect.width();
			float scaleY=targetRect.height()/beforeRect.height();
			// Scaling pivots on the source's top-left corner so it stays where the translation put
			// it.
			canvas.scale(scaleX, scaleY, beforeRect.left, beforeRect.top);
		}    
	}
}
