package my.talnodor.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import my.talnodor.ColorIds;
import my.talnodor.common.MarketingUtils;
import my.talnodor.newnote.Note2;
import my.talnodor.view.NoteView;

/**
 * A helper class that renders a note to pages.
 */
public class NotePager {
    private NoteView noteView;
    private Context context;
    private int width;
    private int height;
    private Note2 noteStyle;
    private int contentHeight;
    private float pageOverlap;
	
    public NotePager(Context context, int width, int height, Note2 noteStyle) {
		this.context = context;
		this.width = width;
		this.height = height;
		this.noteStyle = noteStyle;
		layoutNoteView();
        // Neighbouring pages share 40dp of content so lines cut at a page edge show in full on the
        // next page.
        pageOverlap = 40 * MarketingUtils.getDensity(context);
	}
	
	/**
	 * Layout the note view layout and measure the actual text height with the 
	 * given note style.
	 */
	private void layoutNoteView() {
		noteView = new NoteView(context);
		noteView.setPadding(0, 0, 0, 0);
        int color = context.getResources().getColor(ColorIds.typedNoteElem);
        noteView.setTextColor(color);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        noteView.setLayoutParams(params);
        noteView.setBackgroundDrawable(noteStyle.getBackgroundDrawable());
        noteView.setNote(noteStyle, noteStyle.getAllText());
        
        int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        // Measured at the page size first so the text layout exists, then laid out again at full
        // content height so draw() covers every line, not just the first page.
        noteView.measure(measureSpecWidth, measureSpecHeight);
        noteView.layout(0,0,width,height);
        contentHeight = noteView.getLayout().getHeight();
        noteView.layout(0,0,width,contentHeight);
    }


	/**
	 * @return the actual page count to print to.
	 */
	public int getPageCount() {
		// Each page advances by height minus overlap and the last one shows a full height, e.g.
		// content 2500, height 1000, overlap 100 gives ceil(2400/900)=3 pages; up to 1000, one.
		return Math.max(1, (int) Math.ceil((contentHeight - pageOverlap) / (height - pageOverlap)));
	}

    /**
     * Render the given page to a bitmap.
     *
     * @param pageIndex the page index to render.
     * @return the rendered bitmap.
     */
    public Bitmap renderPage(int pageIndex) {
        // The canvas shifts up by the page's start so that slice of the tall view lands in the
        // page bitmap.
        int verticalOffset = (int) (pageIndex*(height - pageOverlap));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap. Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.translate(0, -verticalOffset);
        noteView.draw(c);
        return bitmap;
    }
    
    public void clearBackground() {
    	noteView.setBackgroundDrawable(null);
    }
}
