package my.talnodor.view.listener;

import my.talnodor.text.style.Font;

/**
 * Receives a font picked in the tools; only the given fields are applied.
 */
public interface StyleListener {
	/**
	 * The fields are those of Font.Field. Font.updateFields reads an empty list as all fields.
	 */
	boolean applyFont(Font font, Font.Field... fields);
}
