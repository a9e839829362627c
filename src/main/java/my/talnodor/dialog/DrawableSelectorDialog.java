/*
 * Shows a row of drawables in a Gallery, each wrapped in a plain View whose background is the
 * drawable, and reports which one is picked. Only setDrawables assigns gallery, so it must run
 * before setSelectionListener.
 */
package my.talnodor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.StringResIds;
import my.talnodor.view.adapter.ViewListAdapter;

public class DrawableSelectorDialog extends Dialog {
	Gallery gallery;
	TextView hintView;

	public DrawableSelectorDialog(Context context) {
		// Starts with no drawables and no listener, for subclasses that set both later.
		this(context, null, null);
	}

	public DrawableSelectorDialog(Context context, Drawable[] items,
			ItemSelectionListener listener) {
		super(context);
		setContentView(LayoutIds.drawable_selector);
		if (items != null) {
			setDrawables(items);
		}
		if (listener != null) {
			setSelectionListener(listener);
		}
	}

	private View[] createViews(Drawable[] items) {
		View[] views = new View[items.length];
		for (int i = 0; i < items.length; i++) {
			// Each view is sized from its drawable's bounds, so bounds must be set beforehand;
			// unset bounds give a zero-sized view.
			int width = items[i].getBounds().width();
			int height = items[i].getBounds().height();
			views[i] = new View(getContext());
			views[i].setBackgroundDrawable(items[i]);
			views[i].setLayoutParams(new Gallery.LayoutParams(width, height));
		}
		return views;
	}

	public void setSelectionListener(ItemSelectionListener listener) {
		gallery.setOnItemSelectedListener(new DrawableSelectedListener(this, listener));
	}
	
	/**
	 * The hint view is looked up on every call, and false clears its text rather than hiding it.
	 */
	public void showProHint(boolean visible) {
		hintView = (TextView) findViewById(Id.paperStyleHintMessage);
		if (visible) {
			hintView.setText(StringResIds.paperStyleOnlyForPro);
		} else {
			hintView.setText("");
		}
	}

	public void setDrawables(Drawable[] items) {
		View[] views = createViews(items);
		gallery = (Gallery) findViewById(Id.drawableOptions);
		gallery.setAdapter(new ViewListAdapter(getContext(), views));
	}
}
