package my.talnodor.text.style;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span that draws a note element's drawable in place of its character.
 */
public class FontImageSpan extends ImageSpan {
	/**
	 * alignment is one of ImageSpan's constants, such as ALIGN_BOTTOM or ALIGN_BASELINE.
	 */
	public FontImageSpan(Drawable drawable, int alignment, Font font) {
		super(drawable, alignment);
	}
}
