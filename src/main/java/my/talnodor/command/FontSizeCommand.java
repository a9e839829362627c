/*
 * Keeps an undoable font-size change over the elements from index left (inclusive) to right
 * (exclusive). The constructor records each element's integer size; scale multiplies a running
 * factor, and execute or redo resets every element to its recorded size and then applies that
 * factor. undo does the same with a factor of 1, which leaves the recorded sizes. Each write-back
 * replaces the elements in the note and keeps the view's selection within the new text length.
 */
package my.talnodor.command;

import java.util.ArrayList;
import java.util.List;

import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.NoteElement;
import my.talnodor.view.NoteView;

/**
 * Scales the font size of a range of elements by the product of the factors given so far,
 * relative to the sizes they had when the command was made.
 */
public class FontSizeCommand extends Command {
	private final Note2 note;
	private final NoteView view;
	private final int left, right;
	private final int[] oldSizes;
	private float factor = 1;

	public FontSizeCommand(Note2 note, NoteView view, int left, int right) {
		this.note = note;
		this.view = view;
		this.left = left;
		this.right = right;
		List<NoteElement> elements = range();
		oldSizes = new int[elements.size()];
		for (int i = 0; i < oldSizes.length; i++) oldSizes[i] = elements.get(i).getFontSizeInt();
	}

	private List<NoteElement> range() {
		return new ArrayList<NoteElement>(note.getElements().subList(left, right));
	}

	public void scale(float factor) {
		// Factors multiply rather than replace, so scale(1.5) followed by scale(2) gives a factor
		// of 3 relative to the recorded sizes.
		this.factor *= factor;
	}

	private void apply(float factor) {
		List<NoteElement> elements = range();
		for (int i = 0; i < elements.size(); i++) {
			// Each element is reset to its recorded size first, so applying the factor again never
			// compounds on an earlier scaled size; with a factor of exactly 1, setScale is not
			// called.
			elements.get(i).setFontSize(oldSizes[i]);
			if (factor != 1) elements.get(i).setScale(factor);
		}
		// The selection is read before the elements are replaced and then clamped to
		// view.length(), so it stays within the text even when the text becomes shorter.
		int start = view.getSelectionStart(), end = view.getSelectionEnd();
		note.replaceElements(left, right, elements);
		view.setSelection(Math.min(start, view.length()), Math.min(end, view.length()));
	}

	@Override
	public boolean execute() {
		apply(factor);
		return true;
	}

	@Override
	public void undo() {
		apply(1);
	}

	@Override
	public void redo() {
		apply(factor);
	}
}
