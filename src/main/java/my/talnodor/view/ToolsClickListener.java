/*
 * Routes clicks on the font toolbar to the tools view. Each button id does one of four things:
 * toggles a font attribute, applies a quick color, selects which field the palette edits, or picks
 * a palette slot. Every font change goes through tools.updateFont along with the field it touched.
 * A palette click applies the slot's color at once. Unless updateFont reports a selection editor,
 * it then opens a picker on that color, and ColorPickListener writes the picker's result back to
 * the same slot.
 */
package my.talnodor.view;

import android.view.View;

import my.talnodor.Id;
import my.talnodor.text.style.Font;
import my.talnodor.text.style.Font.Field;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

class ToolsClickListener implements View.OnClickListener {

	final ToolsView tools;

	ToolsClickListener(ToolsView tools) {
		this.tools = tools;
	}

	/**
	 * The dialog opens preset to the given color and reports OK or cancel to the listener.
	 */
	private void showColorPicker(int color, OnAmbilWarnaListener colorPickListener) {
		AmbilWarnaDialog picker = new AmbilWarnaDialog(tools.getContext(),
				color, colorPickListener);
		picker.show();
	}

	/**
	 * The same eight buttons serve both palettes: the current field chooses the array. For
	 * example, index 3 with the background field selected sets the font background to
	 * backgroundColors[3].
	 */
	private void onColorClicked(final View v, final int index) {
		final boolean isForeground = tools.currentField == Field.foreground;
		final int fontColor = (isForeground ? tools.foregroundColors
				: tools.backgroundColors)[index];

		if (isForeground) {
			tools.font.setForeground(fontColor);
		} else {
			tools.font.setBackground(fontColor);
		}

		// The font is already updated here, so the picker only refines a color that is already
		// applied.
		final boolean selectionEditorShown =
				tools.updateFont(true, tools.font, tools.currentField);
		if (!selectionEditorShown) {
			// a background color of 0 opens no color picker
			if (isForeground || fontColor != 0) {
				final OnAmbilWarnaListener
						colorPickListener = new ColorPickListener(
								this, isForeground, index);
				showColorPicker(fontColor, colorPickListener);
			}
		}
	}

	private void selectField(Field field) {
		tools.currentField = field;
		// The color mode is the mode that shows the selected field.
		tools.setMode(ToolsView.mode_color);
	}

	@Override
	public void onClick(View v) {
		final Font font = tools.font;
		final int id = v.getId();

		// Both navigation buttons only refresh the reading mode and leave the font untouched.
		if (id == Id.btn_go_main || id == Id.btn_go_font) {
			tools.refreshReadingMode();
		} else if (id == Id.btnSetFontFastForegroundInLevel1) {
			font.setForeground(tools.fastForeground);
			tools.updateFont(true, font, Field.foreground);
		} else if (id == Id.btnSetFontFastBackground) {
			font.setBackground(tools.fastBackground);
			tools.updateFont(true, font, Field.background);
		} else if (id == Id.btnSetFontBackground) {
			selectField(Field.background);
		} else if (id == Id.btnSetFontCrossline) {
			// The toggles read ToolsView.defaultFont, not the current font, so each click sets the
			// opposite of the default value rather than flipping the current state.
			font.setCrossline(!ToolsView.defaultFont.isCrossline());
			tools.updateFont(true, font, Field.crossline);
		} else if (id == Id.btnSetFontForegroundInLevel0
				|| id == Id.btnSetFontForegroundInLevel1) {
			selectField(Field.foreground);
		} else if (id == Id.btnSetFontItalic) {
			font.setItalic(!ToolsView.defaultFont.isItalic());
			tools.updateFont(true, font, Field.italic);
		} else if (id == Id.btnSetFontBold) {
			font.setBold(!ToolsView.defaultFont.isBold());
			tools.updateFont(true, font, Field.bold);
		} else if (id == Id.btnSetFontUnderline) {
			font.setUnderline(!ToolsView.defaultFont.isUnderline());
			tools.updateFont(true, font, Field.underline);
		} else if (id == Id.color0) {
			onColorClicked(v, 0);
		} else if (id == Id.color1) {
			onColorClicked(v, 1);
		} else if (id == Id.color2) {
			onColorClicked(v, 2);
		} else if (id == Id.color3) {
			onColorClicked(v, 3);
		} else if (id == Id.color4) {
			onColorClicked(v, 4);
		} else if (id == Id.color5) {
			onColorClicked(v, 5);
		} else if (id == Id.color6) {
			onColorClicked(v, 6);
		} else if (id == Id.color7) {
			onColorClicked(v, 7);
		}
	}
}
