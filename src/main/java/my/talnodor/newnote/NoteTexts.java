/*
 * Converts between plain strings and lists of note elements, where each element stands for exactly
 * one character, its placeholder. toElements builds one CharElement per character. concatText and
 * toSpannable go the other way, and toSpannable also attaches each element's spans to that
 * element's own character.
 */
package my.talnodor.newnote;

import android.text.Spannable;

import java.util.ArrayList;
import java.util.List;

import my.talnodor.newnote.noteelem.CharElement;
import my.talnodor.newnote.noteelem.NoteElement;
import my.talnodor.text.editable.EditableText;
import my.talnodor.text.style.Font;

public class NoteTexts {

	/**
	 * Returns null for null input; each element adds one character, so an empty iterable yields
	 * "".
	 */
	public static String concatText(Iterable<NoteElement> elements) {
		if (elements == null) {
			return null;
		}

		String text = "";
		for (NoteElement elem: elements) {
			text += elem.getPlaceholder();
		}
		return text;
	}
	
	public static List<NoteElement> toElements(
			Note2 note, String text, Font bf) {
		if (text != null) {
			ArrayList<NoteElement> elements =
				new ArrayList<NoteElement>();
			for (int i = 0; i < text.length(); ++i) {
				elements.add(
					new CharElement(note, text.charAt(i), bf));
			}
			return elements;
		} else {
			return null;
		}
	}
	
	/**
	 * Element number i sits at offset i, so its spans cover [i, i+1). This holds because joinChars
	 * appended exactly one char per element in the same iteration order. Null span entries, which
	 * AttachElement may return, are skipped.
	 */
	private static void applySpans(Spannable text, Iterable<NoteElement> elements) {
		int i = 0;
		for (NoteElement elem: elements) {
			List<Object> spans = elem.getSpans();
			if (spans != null) {
				for (Object span: spans) {
					if (span == null) {
						continue;
					}
					text.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			i += 1;
		}
	}
	
	public static CharSequence toSpannable(Iterable<NoteElement> elements) {
		if (elements == null) {
			return null;
		}

		StringBuilder sb = joinChars(elements);
		EditableText editable = new EditableText(sb);
		try {
			applySpans(editable, elements);
		} catch (OutOfMemoryError err) {
			// ignore
		}
		return editable;
	}

	private static StringBuilder joinChars(Iterable<NoteElement> elements) {
		StringBuilder sb = new StringBuilder();
		for (NoteElement elem: elements) {
			sb.append(elem.getPlaceholder());
		}
		return sb;
	}
}
