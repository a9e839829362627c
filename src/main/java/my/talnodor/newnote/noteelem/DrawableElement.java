/*
 * A base for elements drawn as an image. The subclass builds the drawable lazily, it is cached,
 * and it is rebuilt when the element is dirty, with its bitmap released on invalidation.
 */
package my.talnodor.newnote.noteelem;

import android.graphics.drawable.Drawable;

import java.util.List;

import my.talnodor.common.BitmapReleaser;
import my.talnodor.newnote.Note2;
import my.talnodor.text.style.FontImageSpan;

public abstract class DrawableElement extends NoteElement {

    private Drawable mDrawable;

    public DrawableElement(Note2 note) {
        super(note);
    }

    /**
     * Only when the font was not set by other means: sets the font size to the image height in dp,
     * scaled down when the width in dp exceeds maxWidthDp.
     */
    protected void setSizeFromDrawable(Drawable drawable, int maxWidthDp) {
        if (mFontOverridden) {
            // Example: an image 600 px wide at density 2 is 300 dp. With maxWidthDp 280, a 400 px
            // height (200 dp) gives size (int)(280/300 * 200) = 186. A ratio of at most 0.1 counts
            // as 1.
            float ratio = (float) drawable.getIntrinsicWidth() / getDensity();
            if (ratio <= 0.1) {
                ratio = 1;
            }
            setFontSize((int) (Math.min(maxWidthDp, ratio) / ratio
                    * (int) (drawable.getIntrinsicHeight() / getDensity())));
        }
    }

    protected abstract Drawable createDrawable();

    protected int getAlignment() {
        return 0;
    }

    @SuppressWarnings("boxing")
	@Override
    public List<Object> getSpans() {
        List<Object> result = super.getSpans();
        // invalidate releases the old bitmap before the new drawable replaces it; a null drawable
        // adds no image span.
        if (mDrawable == null || needsRebuild()) {
            invalidate();
            mDrawable = createDrawable();
        }
        if (mDrawable != null) {
            result.add(new FontImageSpan(mDrawable, getAlignment(), getFont()));
        }
        return result;
    }

    @SuppressWarnings("boxing")
	@Override
    public void invalidate() {
        if (mDrawable != null && mDrawable instanceof BitmapReleaser) {
            ((BitmapReleaser) mDrawable).releaseBitmap();
        }
        super.invalidate();
    }
}
