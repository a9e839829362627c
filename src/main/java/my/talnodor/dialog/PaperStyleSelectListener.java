/*
 * Applies a picked paper style to the note unless it is pro-locked, in which case only the pro
 * hint is shown.
 */
package my.talnodor.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import my.talnodor.graphics.GridPaperDrawable;

class PaperStyleSelectListener implements ItemSelectionListener {
	final PaperStyleDialog dialog;

	PaperStyleSelectListener(PaperStyleDialog paperStyleDialog) {
		dialog = paperStyleDialog;
	}

	@Override
	public boolean onItemSelected(Object item, int position) {
		// Position 0 is the preview and is never locked; others map to option position - 1.
		if (position == 0 || !dialog.isProLocked(position - 1)) {
			dialog.showProHint(false);
			Bitmap bitmap = ((BitmapDrawable) item).getBitmap();
			int lineColor = ((GridPaperDrawable) item).getLineColor();
			dialog.note.setLineColor(lineColor);
			dialog.note.setBackground(bitmap);
			// The preview is not recorded as the last selected option.
			if (position != 0) {
				dialog.options.setLastSelectedPosition(position - 1);
			}
		} else {
			dialog.showProHint(true);
		}
		return true;
	}
}
