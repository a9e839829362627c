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
 * drawn over the top-left quarter.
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
			// Right and bottom are divided as absolute coordinates, so the overlay fills the
			// top-left quarter only when bounds start at 0,0.
			overlay.setBounds(bounds.left, bounds.top, bounds.right / 4, bounds.bottom / 4);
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
		// The first line is one spacing below the top; y is relative to the bounds' top, but the
		// drawing uses absolute coordinates.
		float y = lineSpacing;
		float x0 = bounds.left;
		float x1 = bounds.right;
		while (y < bounds.height()) {
			canvas.drawLine(x0 , y, (float) x1, y, linePaint);
			y += lineSpacing;
		}
		drawOverlay(canvas, bounds);
	}

}
