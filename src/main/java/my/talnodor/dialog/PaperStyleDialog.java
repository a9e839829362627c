/*
 * Offers paper styles for a note: gallery position 0 previews the note's current background, and
 * position p shows paper style option p - 1. Picking applies a style to the note through
 * PaperStyleSelectListener, pro styles stay locked in the FREE edition, and dismissing commits the
 * options.
 */
package my.talnodor.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bravonix.marketing.About;
import com.bravonix.marketing.About.Edition;

import my.talnodor.DrawableResIds;
import my.talnodor.StringResIds;
import my.talnodor.common.MarketingUtils;
import my.talnodor.graphics.GridPaperDrawable;
import my.talnodor.newnote.Note2;
import my.talnodor.style.PaperStyleItem;
import my.talnodor.style.PaperStyleOptions;

public class PaperStyleDialog extends DrawableSelectorDialog {
	final PaperStyleOptions options;
	final Note2 note;
	private About about;

	public PaperStyleDialog(Context context, Note2 note, About about) {
		super(context);
		this.about = about;
		setTitle(StringResIds.paper_style);
		// options and note are set before buildDrawables, which reads both.
		options = new PaperStyleOptions(context);
		this.note = note;
		try {
			super.setDrawables(buildDrawables());
		} catch (OutOfMemoryError e) {
			super.setDrawables(new BitmapDrawable[0]);
			Toast.makeText(getContext(), StringResIds.noteTooBigError, Toast.LENGTH_SHORT).show();
		}
		super.setSelectionListener(new PaperStyleSelectListener(this));
		super.setOnDismissListener(new PaperStyleDismissListener(this));
	}
	
	private Drawable renderPreview(Resources resources) {
		// Copies the background into a new immutable ARGB_8888 bitmap so the preview does not
		// share the note's bitmap.
		Bitmap thumbnail = note.getBackground().copy(Bitmap.Config.ARGB_8888, false);
		int gridColor = note.getLineColor();
		return new PaperStyleItem(thumbnail, gridColor).getStyledDrawable(resources, null);
	}
	
	/**
	 * index is an options index, not a gallery position.
	 */
	boolean isProLocked(int index) {
		return about.getEdition() == Edition.FREE && isProStyle(options.get(index));
	}

	private boolean isProStyle(PaperStyleItem item) {
		return options.getPaperStyleOptionsForPro().contains(item);
	}
	
	private Drawable[] buildDrawables() {
		int margin = 0;
		float density = MarketingUtils.getDensity(getContext());
		// A 150 dp square: at density 2.0 each tile is 300 by 300 pixels.
		int width = (int) (150 * density);
		int height = width;
		Resources resources = getContext().getResources();
		Drawable proDrawable = resources.getDrawable(DrawableResIds.pro_tag);
		// The array is typed GridPaperDrawable[], so storing any other kind of Drawable here
		// throws ArrayStoreException.
		Drawable[] paperStyles = new GridPaperDrawable[options.size() + 1];
		Drawable preview = renderPreview(resources);
		preview.setBounds(margin, margin, width, height);
		paperStyles[0] = preview;
		for (int i = 0; i < options.size(); i++) {
			paperStyles[i + 1] = options.get(i).getStyledDrawable(resources, isProStyle(options.get(i)) ? proDrawable : null);
			paperStyles[i + 1].setBounds(margin, margin, width, height);
		}
		return paperStyles;
	}
}
