/*
 * Callbacks for changes to a note's line color, creation and modification dates, elements,
 * background and tags.
 */
package my.talnodor.newnote;

import android.graphics.drawable.Drawable;

import java.util.Date;
import java.util.List;

import my.talnodor.newnote.noteelem.NoteElement;

public interface NoteChangeListener {

	void onLineColorChanged(int color);

	void onCreatedChanged(Date oldDate, Date created_date);

	void onElementsChanged(List<NoteElement> elements, int left, int deleted, int inserted);

	void onBackgroundChanged(byte[] png, Drawable background);

	void onTagsChanged(String[] strings);

	void onModifiedChanged(Date oldDate, Date modfied_date);

}
