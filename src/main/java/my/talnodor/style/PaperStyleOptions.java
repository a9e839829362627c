/*
 * Loads paper styles from two pairs of typed-array resources, free styles then pro ones, and
 * tracks the last chosen position in preferences. The position is read and range-checked on
 * construction, changed in memory by setLastSelectedPosition and saved only by commit.
 */
package my.talnodor.style;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import my.talnodor.ArrayIds;
import my.talnodor.common.Prefs;

/**
 * The papers a note can have (the free ones, then the pro ones) and the one chosen last.
 */
public class PaperStyleOptions {
	private static final String STORE_NAME = "paper_style";
	private static final String KEY = "last";

	private final List<PaperStyleItem> items = new ArrayList<PaperStyleItem>();
	private final List<PaperStyleItem> proItems = new ArrayList<PaperStyleItem>();
	private int lastSelectedPosition;

	public PaperStyleOptions(Context context) {
		Resources resources = context.getResources();
		load(resources, ArrayIds.paper_style_options_background_default,
				ArrayIds.paper_style_options_grid_color_default, items);
		load(resources, ArrayIds.paper_style_options_background_pro,
				ArrayIds.paper_style_options_grid_color_pro, proItems);
		// Pro styles follow the free ones, so with 3 free and 2 pro styles, positions 3 and 4 are
		// the pro ones.
		items.addAll(proItems);
		lastSelectedPosition = Prefs.getIntPreference(context, STORE_NAME, KEY, 0);
		// A stored position outside the list, such as 7 when there are 5 styles, falls back to the
		// first style.
		if (lastSelectedPosition < 0 || lastSelectedPosition >= items.size()) lastSelectedPosition = 0;
	}

	private static void load(Resources resources, int backgroundsId, int colorsId, List<PaperStyleItem> out) {
		TypedArray backgrounds = resources.obtainTypedArray(backgroundsId);
		TypedArray colors = resources.obtainTypedArray(colorsId);
		// The background array sets the count, and each background is paired with the colour at
		// the same index.
		for (int i = 0; i < backgrounds.length(); i++) {
			out.add(new PaperStyleItem(backgrounds.getResourceId(i, 0), colors.getColor(i, 0)));
		}
		backgrounds.recycle();
		colors.recycle();
	}

	/**
	 * Builds a fresh options object on each call, so resources and the stored position are read
	 * again.
	 */
	public static PaperStyleItem getLastSelectedStyle(Context context) {
		PaperStyleOptions options = new PaperStyleOptions(context);
		return options.get(options.lastSelectedPosition);
	}

	public PaperStyleItem get(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public Collection<PaperStyleItem> getPaperStyleOptionsForPro() {
		return proItems;
	}

	public void setLastSelectedPosition(int position) {
		lastSelectedPosition = position;
	}

	public void commit(Context context) {
		Prefs.putIntPreference(context, STORE_NAME, KEY, lastSelectedPosition);
	}
}
