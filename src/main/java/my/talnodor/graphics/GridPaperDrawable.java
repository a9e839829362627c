package my.talnodor.graphics;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import my.talnodor.DimenIds;
import my.talnodor.style.PaperStyleItem;

/**
 * Tiled paper background ruled with horizontal lines, with an optional overlay
 * drawn in the top-left corner, a quarter of the width and height.
 */
public class GridPaperDrawable extends BitmapDrawable {

	private Paint linePaint = new Paint();
	private float lineSpacing;
	private Drawable overlay = null;

	public GridPaperDrawable(Resources resources, PaperStyleItem item, Drawable overlay) {
		super(item.getBackground(resources));
		// MIRROR tiling avoids visible seams where background tiles meet.
		setTileModeXY(Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
		lineSpacing = resources.getDimension(DimenIds.demoGridLineHeight);
		float gridLineWidth = resources.getDimension(DimenIds.lineWidth);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(item.getGridColor());
		linePaint.setStrokeWidth(gridLineWidth);
		this.overlay = overlay;
	}

	private void drawOverlay(Canvas canvas, Rect bounds) {
		if (overlay != null) {
			// Measured from the bounds' corner, so offset bounds keep the overlay inside them.
			overlay.setBounds(bounds.left, bounds.top, bounds.left + bounds.width() / 4,
					bounds.top + bounds.height() / 4);
			overlay.draw(canvas);
		}
	}
	
	public int getLineColor() {
		return linePaint.getColor();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect bounds = getBounds();
		// The first line is one spacing below the bounds' top.
		float y = bounds.top + lineSpacing;
		float x0 = bounds.left;
		float x1 = bounds.right;
		while (y < bounds.bottom) {
			canvas.drawLine(x0, y, x1, y, linePaint);
			y += lineSpacing;
		}
		drawOverlay(canvas, bounds);
	}

}
