/*
 * Copies a range of note elements into a private clipboard note saved under the app's files
 * directory. Photo and attachment elements are duplicated through their copy constructors first.
 * Paste reloads that clipboard note and uses its elements only when their text matches the pasted
 * string; otherwise it converts the string into elements with the current font. Cut is a copy
 * followed, on success, by the note's backward delete.
 */
package my.talnodor.newnote;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import my.talnodor.Talnodor;
import my.talnodor.newnote.noteelem.AttachCopyException;
import my.talnodor.newnote.noteelem.AttachElement;
import my.talnodor.newnote.noteelem.NoteElement;
import my.talnodor.newnote.noteelem.PhotoElement;
import my.talnodor.text.style.Font;
import my.talnodor.view.NoteElemCallback;

public class ClipboardController implements NoteElemCallback {
	private Note2 note = null;

	private Note2 clipboardNote = null;

	/**
	 * Static, so every instance shares the path set by the most recent constructor.
	 */
	private static String clipboardPath;

	private Context context;


	public ClipboardController(Note2 note, Context context) {
		this.note = note;
		this.context = context;
		clipboardPath = context.getFilesDir().getAbsolutePath() + "/"
				+ ".clipboard";

	}

	/**
	 * Null when the context is not a Talnodor activity.
	 */
	private Font getFont() {
		return context instanceof Talnodor ? ((Talnodor) context)
				.getCurrentFont() : null;
	}

	/**
	 * Deletes the old clipboard file before building the Note2, inserts the range at position 0,
	 * then saves the note and its attachments. Returns false if loading or saving fails.
	 */
	private boolean writeClipboard(List<NoteElement> range)  {
		new File(clipboardPath).delete();
		try {
			clipboardNote = new Note2(note.getContext(), clipboardPath);
		} catch (NoteLoadError e) {
			return false;
		}
		clipboardNote.replaceWithUndo(0, 0, range);
		try {
			clipboardNote.save();
			clipboardNote.saveAttachments();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean matchesText(List<NoteElement> range, String text) {
		if (range == null) {
			return false;
		}
		String clip = NoteTexts.concatText(range);
		// Also matches after placeholder characters are removed from the clipboard text, so mixed
		// content still matches a pasted string that lacks them.
		return clip.equals(text) || stripObjectChars(clip).equals(text);
	}

	private String stripObjectChars(String clip) {
		return clip.replace(NoteElement.PLACEHOLDER, "");
	}

	/**
	 * Returns null when the clipboard note fails to load; matchesText treats null as no match.
	 */
	private List<NoteElement> readClipboard() {
		try {
			clipboardNote = new Note2(note.getContext(), clipboardPath);
			clipboardNote.deleteStaleFiles();
			return clipboardNote.getElements();
		} catch (NoteLoadError e) {
			return null;
		}
	}

	@Override
	public boolean copyRange(int start , int end  ) throws AttachCopyException {
		// A view of the note's own list, from start up to end.
		List<NoteElement> range = note.getElements().subList(start, end);
		List<NoteElement> copy = new ArrayList<NoteElement>();
		for (NoteElement elem : range) {
			// Only photo and attachment elements are duplicated; all other elements are added by
			// reference.
			if (elem instanceof PhotoElement) {
				elem = new PhotoElement(note, (PhotoElement) elem);
			} else if (elem instanceof AttachElement) {
				elem = new AttachElement(note, (AttachElement) elem);
			}
			copy.add(elem);
		}
		return writeClipboard(copy);
	}

	@Override
	public boolean pasteText(String charSequence) {
		List<NoteElement> range = readClipboard();
		if (!matchesText(range, charSequence)) {
			// When the stored clipboard does not match, the pasted text is rebuilt as new elements
			// instead.
			range = NoteTexts.toElements(note, charSequence, getFont());
		}
		// Reaches null only if toElements returned null, because a failed read is already replaced
		// above.
		if (range == null) {
			return false;
		}
		note.insertElements(range);
		return true;
	}

	@Override
	public boolean cutRange(int start, int end)
			throws AttachCopyException {
		boolean res = copyRange(start, end);
		if (res) {
			// Deletes through the note's backward delete rather than by start and end, so it
			// removes whatever range that method targets.
			note.deleteBackward();
		}
		return res;
	}

}
