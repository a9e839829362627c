/*
 * Keeps an undoable change that applies selected fields of one font to the elements from index
 * left (inclusive) to right (exclusive) of a Note2. The constructor copies the font and records
 * each element's current font, so undo can restore them by position. execute and redo apply the
 * font and write the elements back into the note; undo writes back the recorded fonts.
 */
package my.talnodor.command;

import java.util.ArrayList;
import java.util.List;

import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.NoteElement;
import my.talnodor.text.style.Font;

/**
 * Applies fields of a font to a range of elements; undo gives the elements their former fonts.
 */
public class FontCommand extends Command {
	private final Note2 note;
	private final int left, right;
	private final Font font;
	private final Font.Field[] fields;
	private final List<Font> oldFonts = new ArrayList<Font>();

	public FontCommand(Note2 note, int left, int right, Font font, Font.Field... fields) {
		this.note = note;
		this.left = left;
		this.right = right;
		// The font is copied into a new Font, so later changes to the caller's font object do not
		// alter what execute applies.
		this.font = new Font();
		this.font.updateFields(font);
		this.fields = fields;
		for (NoteElement e : range()) {
			Font old = new Font();
			old.updateFields(e.getFont());
			oldFonts.add(old);
		}
	}

	private List<NoteElement> range() {
		return new ArrayList<NoteElement>(note.getElements().subList(left, right));
	}

	@Override
	public boolean execute() {
		boolean changed = false;
		List<NoteElement> elements = range();
		// Every element is updated even after one reports a change; the note is rewritten only
		// when at least one applyFont call returned true.
		for (NoteElement e : elements) changed |= e.applyFont(font, fields);
		if (changed) note.replaceElements(left, right, elements);
		return changed;
	}

	@Override
	public void undo() {
		List<NoteElement> elements = range();
		// The recorded fonts are matched to elements by position, so the range must still hold the
		// same number of elements it had when the command was made.
		for (int i = 0; i < elements.size(); i++) elements.get(i).applyFont(oldFonts.get(i));
		note.replaceElements(left, right, elements);
	}

	@Override
	public void redo() {
		execute();
	}
}
