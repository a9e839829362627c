/*
 * Holds a paper's background bitmap and the colour of its grid lines; the bitmap is either given
 * directly or decoded from a drawable resource on first request. getStyledDrawable hands the item
 * and an overlay to a GridPaperDrawable.
 */
package my.talnodor.style;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import my.talnodor.graphics.GridPaperDrawable;

/**
 * A paper: background picture (a bitmap or a drawable resource) and the colour of its ruled lines.
 */
public class PaperStyleItem {
	/**
	 * Null until first requested when the item was built from a resource id; once decoded, the
	 * bitmap is cached here.
	 */
	private Bitmap background;
	private final int drawableRes;
	private final int gridColor;

	public PaperStyleItem(Bitmap background, int gridColor) {
		this.background = background;
		this.drawableRes = 0;
		this.gridColor = gridColor;
	}

	PaperStyleItem(int drawableRes, int gridColor) {
		this.drawableRes = drawableRes;
		this.gridColor = gridColor;
	}

	public Bitmap getBackground(Resources resources) {
		if (background == null) {
			background = BitmapFactory.decodeResource(resources, drawableRes);
		}
		return background;
	}

	public int getGridColor() {
		return gridColor;
	}

	public GridPaperDrawable getStyledDrawable(Resources resources, Drawable overlay) {
		return new GridPaperDrawable(resources, this, overlay);
	}
}
