/*
 * Paints a TextView's background highlights, underlines and strike-throughs from the per-character
 * Font styles of a note's element list. draw finds the layout lines that intersect the canvas clip
 * and walks the character offsets those lines span. A first pass merges runs of equal background
 * color into filled selection paths through drawRange. A second pass tracks open underline and
 * crossline runs separately and flushes each through drawUnderlines when the style ends or its
 * foreground color changes. Element j is read for layout offset j.
 */
package my.talnodor.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.widget.TextView;

import java.util.List;

import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.NoteElement;
import my.talnodor.text.style.Font;

/**
 * A drawable for highlighting lines. Find the covered area of a Layout and draw
 * a rectangle over each of its lines to give the effect of the highlighter pen.
 * Also draws underlines and crosslines.
 */
public class HighlightDrawable extends Drawable {
	private TextView textView;
	/**
	 * Reused by every drawRange call and reset before each range.
	 */
	private Path selectionPath;
	private Paint fillPaint, strokePaint;
	private Note2 note;
	/**
	 * Reused on each draw to receive the canvas clip bounds.
	 */
	private Rect clipRect;

	public HighlightDrawable(TextView textView, Note2 note) {
		clipRect = new Rect();
		selectionPath = new Path();
		fillPaint = new Paint();
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		this.textView = textView;
		this.note  = note;
	}
	
	/**
	 * Skips empty ranges and color 0, so unhighlighted runs cost nothing. The selection path is in
	 * layout coordinates, so the canvas is shifted by the padding for the fill and shifted back,
	 * leaving it unchanged for the next range.
	 */
	private void drawRange(Canvas canvas, Layout layout, int start, int end, int color) {
		if (start != end && color != 0) {
			int xOffset = textView.getPaddingLeft();
			int yOffset = textView.getPaddingTop();
			selectionPath.reset();
			layout.getSelectionPath(start, end, selectionPath);
			fillPaint.setColor(color);
			canvas.translate(xOffset, yOffset);
			canvas.drawPath(selectionPath, fillPaint);
			canvas.translate(-xOffset, -yOffset);
		}
	}
	
	public void drawUnderlines(Canvas canvas, int startIndex, int end, int color, int underlines) {
		strokePaint.setColor(color);
		final int yShift = textView.getPaddingTop();
		final int xShift = textView.getPaddingLeft();
		Layout layout = textView.getLayout();

		if (layout != null) {
			final float firstTextX = layout.getPrimaryHorizontal(0);
			int startLine = layout.getLineForOffset(startIndex);
			int endLine = layout.getLineForOffset(end);			
			for (int i = startLine; i <= endLine; i++) {
				boolean isFirst = i == startLine;
				boolean isLast = i == endLine;
				final float bottom = layout.getLineBaseline(i) + yShift;
				final float height = bottom - (i > 0 ? layout.getLineBaseline(i - 1) + yShift : yShift);
				// Only the first line starts at startIndex; later lines start at the x of offset
				// 0.
				float left = isFirst ? layout.getPrimaryHorizontal(startIndex) : firstTextX;
				float right;
				if (layout.getParagraphDirection(i) == Layout.DIR_LEFT_TO_RIGHT) {
					right = layout.getLineMax(i);
				} else if (layout.getParagraphDirection(i) == Layout.DIR_RIGHT_TO_LEFT) {
					right = layout.getLineWidth(i) - layout.getLineMax(i);
				} else {
					right = 0;
				}
				// Only the last line is cut at end; earlier lines run to the edge chosen by
				// paragraph direction.
				right = isLast ? layout.getPrimaryHorizontal(end) : right;				
				left += xShift;
				right += xShift;
				// With baseline 200 and height 60, a crossline sits at 185 and an underline at
				// 210.
				float y = underlines == 0 ? bottom - height / 4 : bottom + height / 6;
				// When the baseline equals the line bottom there is no room below it, so the line
				// is raised by a sixth of the height.
				if (Math.abs(bottom - (layout.getLineBottom(i) + yShift)) < 0.01) {
					y -= height / 6;
				}
				// Scales with line height, for example about 2 for height 46, and is never thinner
				// than 1.
				strokePaint.setStrokeWidth(Math.max(height / 22.9f, 1));
				canvas.drawLine(left, y, right, y, strokePaint);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.getClipBounds(clipRect);
		// Converts the clip to layout coordinates before looking up lines.
		clipRect.offset(-textView.getPaddingLeft(), -textView.getPaddingTop());
		Layout layout = textView.getLayout();
		if (layout != null) {
			int startLine = layout.getLineForVertical(clipRect.top);
			int endLine = layout.getLineForVertical(clipRect.bottom);			
			int[] lineBounds = {
					layout.getLineStart(startLine), layout.getLineEnd(endLine)};
			int start = -1; // -1 while no range is open
			int rangeColor = 0;
			List<NoteElement> elements = note.getElements();
			// Clamped to the element count so a layout longer than the note's element list is never
			// indexed past its end.
			int end = Math.min(lineBounds[1], elements.size());
			for (int j = lineBounds[0]; j < end; j++) {
				Font style = elements.get(j).getFont();
				int newColor = style.getBackground();
				// With colors 0,0,Y,Y,0 at offsets 0 to 4, nothing opens until offset 2, Y is
				// drawn for 2 to 4, and the trailing 0 run is skipped inside drawRange.
				if (newColor != rangeColor) {
					if (start >= 0) {
						drawRange(canvas, layout, start, j, rangeColor);
					}
					rangeColor = newColor;
					start = j;
				}
			}
			if (start >= 0) {
				drawRange(canvas, layout, start, end, rangeColor);
			}
			// Underlines and crosslines
			int underlineStart = -1;
			int underlineColor = 0;
			int crossStart = -1;
			int crossColor = 0;
			for (int j = lineBounds[0]; j < end; j++) {
				Font style = elements.get(j).getFont();
				boolean underlined = style.isUnderline();
				boolean crossedOut = style.isCrossline();
				if (underlined) {
					if (underlineStart < 0) {
						underlineStart = j;
						underlineColor = style.getForeground();
					} else if (style.getForeground() != underlineColor) {
						drawUnderlines(canvas, underlineStart, j, underlineColor, 1);
						underlineStart = j;
						underlineColor = style.getForeground();
					}
				} else if (underlineStart >= 0) {
					drawUnderlines(canvas, underlineStart, j, underlineColor, 1);
					underlineStart = -1;
					underlineColor = 0;
				}
				if (crossedOut) {
					if (crossStart < 0) {
						crossStart = j;
						crossColor = style.getForeground();
					} else if (style.getForeground() != crossColor) {
						drawUnderlines(canvas, crossStart, j, crossColor, 0);
						crossStart = j;
						crossColor = style.getForeground();
					}
				} else if (crossStart >= 0) {
					drawUnderlines(canvas, crossStart, j, crossColor, 0);
					crossStart = -1;
					crossColor = 0;
				}
			}
			// Draw remaining strikethrough and underline
			if (crossStart >= 0) {
				drawUnderlines(canvas, crossStart, end, crossColor, 0);
			}
			if (underlineStart >= 0) {
				drawUnderlines(canvas, underlineStart, end, underlineColor, 1);
			}
		}
	}

	@Override
	public int getOpacity() {return PixelFormat.UNKNOWN;}
	@Override
	public void setAlpha(int alpha) {
	}
	@Override
	public void setColorFilter(ColorFilter cf) {
	}
	
}
