/*
 * Array adapter whose rows show each item's text beside a check image chosen from a per-item
 * status map; items without an entry count as NAGATIVE. Statuses are keyed by the item itself, so
 * equal items share one status, and clear empties both the items and the map.
 */
package my.talnodor.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import my.talnodor.DrawableResIds;
import my.talnodor.Id;
import my.talnodor.LayoutIds;

/**
 * A list whose rows each show an item with a tri-state check mark.
 */
public class CheckableListAdapter<T> extends ArrayAdapter<T> {
	private final Map<T, Status> statuses = new HashMap<T, Status>();

	public CheckableListAdapter(Context context) {
		super(context, LayoutIds.set_labels_item, Id.tristate_textView);
	}

	public void insert(T item, int index, Status status) {
		// The status is stored before the item is inserted so that any redraw the insert triggers
		// already shows it.
		statuses.put(item, status);
		insert(item, index);
	}

	public void setStatus(T item, Status status) {
		statuses.put(item, status);
		notifyDataSetChanged();
	}

	public Status getStatus(int position) {
		Status status = statuses.get(getItem(position));
		return status == null ? Status.NAGATIVE : status;
	}

	/**
	 * Unchecked goes to checked, checked to unchecked; unchecked passes through the mixed state
	 * first when allowNeutral is set.
	 */
	public void toggleStatus(int position, boolean allowNeutral) {
		Status status = getStatus(position);
		// From NEUTRAL the next status is always POSITIVE, whatever allowNeutral says.
		Status next = status == Status.POSITIVE ? Status.NAGATIVE
				: status == Status.NAGATIVE && allowNeutral ? Status.NEUTRAL : Status.POSITIVE;
		setStatus(getItem(position), next);
	}

	@Override
	public void clear() {
		super.clear();
		statuses.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inherited row already holds the item's text; only the check image is set here.
		View row = super.getView(position, convertView, parent);
		Status status = getStatus(position);
		((ImageView) row.findViewById(Id.tristate_imageview)).setImageResource(
				status == Status.POSITIVE ? DrawableResIds.checked
						: status == Status.NEUTRAL ? DrawableResIds.indeterminate : DrawableResIds.unchecked);
		return row;
	}
}
