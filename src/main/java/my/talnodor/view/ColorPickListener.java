/*
 * Receives the result of a color picker opened for one palette slot. On OK it stores the color in
 * that slot, applies it to the font's foreground or background, and pushes the font for the
 * current field. Cancelling changes nothing.
 */
package my.talnodor.view;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

class ColorPickListener implements OnAmbilWarnaListener {
	final ToolsClickListener clickListener;
	private final boolean isForeground;
	private final int index;

	ColorPickListener(ToolsClickListener clickListener, boolean isForeground,
			int index) {
		this.clickListener = clickListener;
		this.isForeground = isForeground;
		this.index = index;
	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {
	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		// The slot is written first, so a later click on the same palette button reuses the picked
		// color.
		clickListener.tools.setColorAt(isForeground, index, color);
		if (isForeground) {
			clickListener.tools.font.setForeground(color);
		} else {
			clickListener.tools.font.setBackground(color);
		}
		clickListener.tools.updateFont(true, clickListener.tools.font,
				clickListener.tools.currentField);
	}

}
