/*
 * Draws ruled lines for a TextView: one line a pixel below each text line's baseline, then more at
 * line-height steps down to the bottom padding edge. The paint starts transparent, which draw
 * treats as off, so nothing appears until setLineColor sets a visible color; the stroke is at
 * least one pixel wide.
 */
package my.talnodor.graphics;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import my.talnodor.DimenIds;

public class RuledLinesDrawable extends Drawable {

    private TextView textView;
    private Rect bounds;
    private Paint linePaint;

    public RuledLinesDrawable(TextView tv) {
        Resources res = tv.getResources();
        float strokeWidth = res.getDimension(DimenIds.lineWidth);
        strokeWidth = Math.max(1, strokeWidth);

        bounds = new Rect();
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.TRANSPARENT);
        linePaint.setStrokeWidth(strokeWidth);
        textView = tv;
    }

    private void drawLines(Canvas canvas) {
        final int lineCount = textView.getLineCount();
        final int lineHeight = textView.getLineHeight();

        // With no text lines y stays 0, so the extra lines start one line height down and use
        // whatever span the rect last held, which is empty before any line was measured.
        int y = 0;
        for (int i = 0; i < lineCount; ++i) {
            // getLineBounds returns the baseline and fills the reused rect, whose left and right
            // also set the span of the extra lines below. Example: baseline 40, line height 20 and
            // end 100 give lines at 41, 61 and 81.
            y = textView.getLineBounds(i, bounds) + 1;
            canvas.drawLine(bounds.left, y, bounds.right, y, linePaint);
        }

        final int end = textView.getHeight() - textView.getPaddingBottom();
        for (y += lineHeight; y < end; y += lineHeight) {
            canvas.drawLine(bounds.left, y, bounds.right, y, linePaint);
        }
    }

    public void setLineColor(int color) {
        // Redraws only on a real change; setting Color.TRANSPARENT hides the lines again.
        if (color != linePaint.getColor()) {
            linePaint.setColor(color);
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (linePaint.getColor() != Color.TRANSPARENT) {
            drawLines(canvas);
        }
    }

    @Override
    public int getOpacity() {
        // Only thin lines are drawn, so what lies behind shows through between them.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

}
