/*
 * Serves a fixed array of prebuilt views. getView ignores convertView and returns the stored view
 * for the position, getItem returns that same view, and the position doubles as the item id.
 */
package my.talnodor.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Shows a fixed array of ready-made views, one per position.
 */
public class ViewListAdapter extends BaseAdapter {
	private final View[] views;

	public ViewListAdapter(Context context, View[] views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public Object getItem(int position) {
		return views[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return views[position];
	}
}
