/*
 * A styling toolbar that switches between three panels: normal, font toggles, and a color grid for
 * one font field. It keeps a static default Font shared by all instances, plus color palettes and
 * two quick colors, all stored in preferences under STORE_NAME. The constructors run init, which
 * inflates the layout, finds views, loads settings, mutates the button drawables and attaches one
 * click listener. updateFont merges fields into the shared font, can forward them to the
 * StyleListener, and then refreshes whichever panel is showing.
 */
package my.talnodor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.ArrayIds;
import my.talnodor.common.ArrayUtils;
import my.talnodor.common.Prefs;
import my.talnodor.newnote.block.Block;
import my.talnodor.newnote.block.BlockJson;
import my.talnodor.text.style.Font;
import my.talnodor.text.style.Font.Field;
import my.talnodor.view.listener.StyleListener;

import org.json.JSONException;

public class ToolsView extends FrameLayout {

	/**
	 * Preference file for keys "b" and "f" (palettes), "fastbg" and "fastfg" (quick colors) and
	 * "font" (serialized font JSON).
	 */
	static final String STORE_NAME = "my.talnodor.view.ToolsView";
	/**
	 * Static, so every ToolsView reads and writes this same instance through the refresh methods
	 * and updateFont.
	 */
	static Font defaultFont = new Font();
	/**
	 * Filled from the stored JSON in loadSettings; only foreground, size and writingToolType are
	 * then copied into defaultFont.
	 */
	Font font = new Font();
	/**
	 * The mode constants double as indices into modeViews.
	 */
	private static final int mode_normal = 0;
	private static final int mode_font = 1;
	static final int mode_color = 2;
	private int mode = mode_normal;
	private View btnBackspace;
	private ViewGroup colorButtonsParent;
	private View btnGoMain;
	private View[] modeViews;
	private final ToolsSlideAnimation itemAnimIn = new ToolsSlideAnimation(this,
			false);
	private final ToolsSlideAnimation itemAnimOut = new ToolsSlideAnimation(
			this, true);
	private ViewGroup singleFontParent;
	/**
	 * Quick colors tinted onto the fast buttons; they default to palette entry 0 and change only
	 * through updateFont with apply set.
	 */
	int fastForeground;
	int fastBackground;
	private View btnCopy;
	private View btnCut;
	private final View.OnClickListener clickListener = new ToolsClickListener(
			this);
	/** Actual field that level 2 header is showing */
	Field currentField;
	/**
	 * These four-slot arrays are replaced in loadSettings by the stored arrays or by arrays sized
	 * to the resources.
	 */
	int[] foregroundColors = new int[4];
	int[] backgroundColors = new int[4];
	private StyleListener listener;
	private boolean readingMode = false;

	public ToolsView(Context context) {
		super(context);
		init();
	}

	public ToolsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ToolsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Only the target panel ends up visible, while both panels get a slide animation. Direction
	 * flips when moving to a higher index, so going from 0 to 2 gives reversed=true.
	 */
	private void animateModeSwitch(int from, int to) {
		boolean reversed = false;
		for (int i = 0; i < modeViews.length; i++) {
			int newStatus = (i == to) ? VISIBLE : INVISIBLE;
			modeViews[i].setVisibility(newStatus);
		}
		reversed = to > from;
		itemAnimIn.setReversed(reversed);
		itemAnimOut.setReversed(reversed);
		modeViews[from].startAnimation(itemAnimIn);
		modeViews[to].startAnimation(itemAnimOut);
	}

	private void setButtonColor(ImageButton button, int color) {
		// Requires a LayerDrawable; only layer 0 is tinted, using MULTIPLY.
		LayerDrawable layers = (LayerDrawable) button.getDrawable();
		layers.getDrawable(0).setColorFilter(color,
				PorterDuff.Mode.MULTIPLY);
	}

	void setColorAt(boolean foreground, int index, int color) {
		if (foreground) {
			foregroundColors[index] = color;
		} else {
			backgroundColors[index] = color;
		}
	}

	/**
	 * Entries that are not colors read as 0; the TypedArray must be recycled once read.
	 */
	private int[] loadColors(int resId) {
		TypedArray colorArray = getResources().obtainTypedArray(resId);
		int[] colors = new int[colorArray.length()];
		for (int i = 0; i < colorArray.length(); i++) {
			colors[i] = colorArray.getColor(i, 0);
		}
		colorArray.recycle();
		return colors;
	}

	/**
	 * The new panel's content is refreshed before the switch, and mode is assigned last because
	 * animateModeSwitch needs the old value.
	 */
	final void setMode(int newMode) {
		if (mode != newMode) {
			applyMode(newMode);
			animateModeSwitch(mode, newMode);
			mode = newMode;
		}

	}

	private void applyMode(int newMode) {
		if (newMode == mode_font) {
			refreshFontButtons();
		} else if (newMode == mode_color) {
			refreshLevel2();
		}
	}

	private void setEditButtonsVisibility(int visibility) {
		for (View v : new View[] { btnBackspace, btnCopy, btnCut }) {
			v.setVisibility(visibility);
		}
	}

	private void loadSettings() {
		// Palettes load before the quick colors because those default to element 0, so each
		// palette needs at least one entry.
		int[] defaults = loadColors(ArrayIds.font_options_background);
		backgroundColors = Prefs.getIntArrayPreference(getContext(), STORE_NAME,
				"b", defaults);

		fastBackground = Prefs.getIntPreference(getContext(), STORE_NAME,
				"fastbg", backgroundColors[0]);
		defaults = loadColors(ArrayIds.font_options_foreground);
		foregroundColors = Prefs.getIntArrayPreference(getContext(), STORE_NAME,
				"f", defaults);
		fastForeground = Prefs.getIntPreference(getContext(), STORE_NAME,
				"fastfg", foregroundColors[0]);
		String s = Prefs.getStringPreference(getContext(), STORE_NAME, "font",
				"");
		// An empty string means no font was stored; a JSON error leaves the font as constructed.
		if (s.length() > 0) {
			try {
				Block block = BlockJson.fromJson(s);
				font.readBlocks(block);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		defaultFont.updateFields(font, Field.foreground, Field.size,
				Field.writingToolType);
	}

	private void setGoMainVisibility(int visibility) {
		btnGoMain.setVisibility(visibility);
	}

	/**
	 * mutate() gives each button its own drawable state, so the color filters set in
	 * refreshColorButtons don't spread through shared constant state.
	 */
	private void tintButtons() {
		for (int i = 0; i < colorButtonsParent.getChildCount(); i++) {
			ImageButton btnColor = (ImageButton) colorButtonsParent
					.getChildAt(i);
			btnColor.getDrawable().mutate();
		}
	}

	private void setClickListeners() {
		// Every listed id routes to the same ToolsClickListener.
		int[] clickableids = { Id.btn_go_font, Id.btn_go_main,
				Id.btnSetFontFastForegroundInLevel1,
				Id.btnSetFontFastBackground, Id.btnSetFontBackground,
				Id.btnSetFontCrossline, Id.btnSetFontForegroundInLevel0,
				Id.btnSetFontForegroundInLevel1, Id.btnSetFontItalic,
				Id.btnSetFontBold, Id.btnSetFontUnderline, Id.color0,
				Id.color1, Id.color2, Id.color3, Id.color4, Id.color5,
				Id.color6, Id.color7, };
		for (int id : clickableids) {
			findViewById(id).setOnClickListener(clickListener);
		}
	}

	public static Font getDefaultFont() {
		return defaultFont;
	}

	private void findViews() {
		modeViews = new View[3];
		modeViews[mode_normal] = findViewById(Id.buttons_area_in_reading_mode);
		modeViews[mode_font] = findViewById(Id.buttons_all_font);
		modeViews[mode_color] = findViewById(Id.buttons_single_font);
		singleFontParent = (ViewGroup) findViewById(Id.parentOfSingleFont);
		colorButtonsParent = (ViewGroup) findViewById(Id.parentOfColorButtons);

		btnBackspace = findViewById(Id.btn_backspace_selected);

		btnCopy = findViewById(Id.btnCopy);
		btnCut = findViewById(Id.btnCut);
		btnGoMain = findViewById(Id.btn_go_main);

	}

	/**
	 * Toggle buttons mirror the flags of defaultFont, and the two fast buttons are tinted with the
	 * quick colors.
	 */
	private void refreshFontButtons() {
		ViewGroup parent = (ViewGroup) findViewById(Id.parentOfFontButtons);
		for (int i = 0; i < parent.getChildCount(); i++) {
			View button = parent.getChildAt(i);
			int id = button.getId();
			if (id == Id.btnSetFontItalic) {
				button.setSelected(defaultFont.isItalic());
			} else if (id == Id.btnSetFontBold) {
				button.setSelected(defaultFont.isBold());
			} else if (id == Id.btnSetFontCrossline) {
				button.setSelected(defaultFont.isCrossline());
			} else if (id == Id.btnSetFontUnderline) {
				button.setSelected(defaultFont.isUnderline());
			} else if (id == Id.btnSetFontFastBackground) {
				setButtonColor((ImageButton) button, fastBackground);
			} else if (id == Id.btnSetFontFastForegroundInLevel1) {
				setButtonColor((ImageButton) button, fastForeground);
			}
		}
	}

	private void refreshLevel2() {
		// Only foreground and background have a panel; other fields leave the level-2 children as
		// they were.
		switch (currentField) {
		case foreground:
		case background:
			setLevel2ChildVisible(Id.color_buttons_scroll);
			refreshColorButtons();
			break;
		default:
			break;
		}
	}

	private void refreshColorButtons() {
		int i = 0;
		boolean fg = currentField == Field.foreground;
		int current = fg ? defaultFont.getForeground() : defaultFont
				.getBackground();
		int[] colors = fg ? foregroundColors : backgroundColors;
		// A current color missing from the palette overwrites the last slot: [R,G,B,W] with
		// current K becomes [R,G,B,K], and K's button is selected. Buttons are matched to colors
		// by index.
		if (!ArrayUtils.contains(colors, current)) {
			setColorAt(fg, colors.length - 1, current);
		}
		for (int color : colors) {
			ImageButton btnColor = (ImageButton) colorButtonsParent
					.getChildAt(i);
			LayerDrawable layers = (LayerDrawable) btnColor.getDrawable();
			layers.getDrawable(0).setColorFilter(color,
					PorterDuff.Mode.MULTIPLY);
			btnColor.setSelected(color == current);
			i++;
		}

	}

	/**
	 * Reading mode shows the font panel and the edit buttons and hides the go-main button.
	 */
	final void refreshReadingMode() {
		setMode(readingMode ? mode_font : mode_normal);
		setGoMainVisibility(readingMode ? GONE : VISIBLE);
		setEditButtonsVisibility(readingMode ? VISIBLE : GONE);
	}

	/**
	 * Shows exactly the children whose id is listed and hides the rest with GONE.
	 */
	private void setLevel2ChildVisible(int... ids) {
		for (int i = 0; i < singleFontParent.getChildCount(); i++) {
			View child = singleFontParent.getChildAt(i);
			child.setVisibility(ArrayUtils.contains(ids, child.getId()) ? VISIBLE
					: GONE);

		}
	}

	private void init() {
		inflate(getContext(), LayoutIds.tools_view, this);
		findViews();
		loadSettings();
		tintButtons();
		// mode already starts at mode_normal, so this call changes nothing and the panels keep
		// their inflated visibility.
		setMode(mode_normal);
		setClickListeners();
	}

	/**
	 * Returns this for chaining; updateFont with apply=true dereferences the listener, so set it
	 * first.
	 */
	public ToolsView setListener(StyleListener listener) {
		this.listener = listener;
		return this;
	}

	public void saveSettings() {
		// It saves defaultFont, not the instance font, and the next loadSettings reads it back
		// into font. A JSON error skips only the font entry.
		Block block = defaultFont.toBlock();
		try {
			String json = BlockJson.toJson(block);
			Prefs.putStringPreference(getContext(), STORE_NAME, "font", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Prefs.putIntArrayPreference(getContext(), STORE_NAME, "b",
				backgroundColors);
		Prefs.putIntArrayPreference(getContext(), STORE_NAME, "f",
				foregroundColors);
		Prefs.putIntPreference(getContext(), STORE_NAME, "fastfg",
				fastForeground);
		Prefs.putIntPreference(getContext(), STORE_NAME, "fastbg",
				fastBackground);
	}

	public void setReadingMode(boolean readingMode) {
		this.readingMode = readingMode;
		refreshReadingMode();
	}

	/**
	 * Returns true if either defaultFont or the listener reported a change. With apply, the quick
	 * colors follow the given fields. applyMode(mode) runs regardless and refreshes the visible
	 * panel.
	 */
	public boolean updateFont(boolean apply, Font font, Field... field) {
		boolean changed = defaultFont.updateFields(font, field);
		if (apply) {
			if (ArrayUtils.contains(field, Field.foreground)) {
				fastForeground = font.getForeground();
			}
			if (ArrayUtils.contains(field, Field.background)) {
				fastBackground = font.getBackground();
			}
			changed |= listener.applyFont(font, field);
			if (changed) {
				refreshReadingMode();
			}
		}
		applyMode(mode);

		return changed;
	}

	public Font getFont() {
		return defaultFont;
	}

}
