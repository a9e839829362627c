package my.talnodor.tutorial;

import android.graphics.drawable.Drawable;

/**
 * One tutorial page: its text, its picture and the key under which it is marked seen. Items are
 * equal by key, so the seen list (keys only) can be removed from the loaded list.
 */
class GuideItem {
	final String text;
	final Drawable image;
	final String key;

	GuideItem(String text, Drawable image, String key) {
		this.text = text;
		this.image = image;
		this.key = key;
	}

	@Override
	public boolean equals(Object o) {
		// Only the key counts, and text and image are ignored. The key must not be null.
		return o instanceof GuideItem && key.equals(((GuideItem) o).key);
	}

	@Override
	public int hashCode() {
		// Hashes the key alone, to agree with equals.
		return key.hashCode();
	}
}
