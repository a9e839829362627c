/*
 * A base class for one item in a note, shown as a single placeholder character that carries the
 * item's spans. Each element owns its own Font copy and a dirty flag. Setters mark it dirty, and
 * getSpannable rebuilds the one-character text from getSpans only when needed. toBlock and
 * loadFromBlock store the element type and the font, and subclasses add their own content and
 * children.
 */
package my.talnodor.newnote.noteelem;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import my.talnodor.command.CommandType;
import my.talnodor.common.ByteConverter;
import my.talnodor.common.MarketingUtils;
import my.talnodor.common.text.Direction;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.block.Block;
import my.talnodor.text.style.Font;

public abstract class NoteElement {

	public static final CharSequence PLACEHOLDER = "\uFFFC";

	private Collection<CommandType> mCommands;
	private SpannableString mText;
	private char mPlaceholder = '\uFFFC';

	private boolean mDirty = true;
	private Note2 mNote;
	private final Font mFont;
	/**
	 * True until the font is given by a constructor argument, a loaded block or setFontSize.
	 */
	protected boolean mFontOverridden = true;

	public NoteElement(Note2 note) {
		this(note, null);
	}

	public NoteElement(Note2 note, Font font) {
		mNote = note;
		// addCommands runs from this constructor, before any subclass fields are initialised, so
		// overrides must not depend on them.
		initCommands();

		mFont = new Font();
		if (font != null) {
			mFont.updateFields(font);
			mFontOverridden = false;
		}
	}

	/**
	 * Truncates and keeps at least 1: 0.7 gives 1, and 3.9 gives 3.
	 */
	public static int toMinPixels(float size) {
	return Math.max(1, (int) size);
}

	private boolean isVisibleChar(char c) {
	return c != '\n' && c != '\t' && c != ' ' && !Direction.isCode(c);
}

	private void initCommands() {
	mCommands = new ArrayList<CommandType>();
	addCommands(mCommands);
}

	@SuppressWarnings("boxing")
	private void buildText() {
	mText = new SpannableString(""
			+ getPlaceholder());
	applySpans();
	
	setDirty(false);
}

	private void applySpans() {
	    List<Object> payload = getSpans();
	    
		if (payload != null) {
		    for (Object payloadItem: payload) {
		        if (payloadItem != null) {
		            mText.setSpan(payloadItem, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        }
		    }
		}
	}

	public void setDirty(boolean dirty) {
	    mDirty = dirty;
	}

	protected abstract int getElementType();

	public void setPlaceholder(char placeholder) {
	if (placeholder != mPlaceholder) {
		setDirty(true);
	}
	mPlaceholder = placeholder;
}

	/**
	 * Rounds to the nearest value and never goes below 5: size 21 with factor 1.5 gives 32, and
	 * size 20 with factor 0.1 gives 5.
	 */
	public void setScale(float factor) {
	int size = getFontSizeInt();
	int newSize = (int) (0.5 + Math.max(5, size * factor));
	setFontSize(newSize);
	setDirty(true);
}

	public void setFontSize(int size) {
	mFont.setSize(size);
	mFontOverridden = false;
	setDirty(true);
}

	protected void addCommands(Collection<CommandType> out) {
}

	/**
	 * Type 20 sets a plain size, but only when it is above 15; type 26 holds full font data. Other
	 * child types are left to subclasses.
	 */
	public void loadFromBlock(Block block) {
	for (Block child: block) {
		switch (child.getType()) {
		case 20:
			int size = ByteConverter.readInt(child.getContent());
			if (size > 15) {
				mFont.setSize(size);
				mFontOverridden = false;
			}
			break;
		case 26:
			mFont.readBlocks(child);
			mFontOverridden = false;
			break;
		}
	}
}

	public void setNote(Note2 note) throws AttachCopyException {
	mNote = note;
}

	public boolean applyFont(Font update, Font.Field... fields) {
		boolean changed = mFont.updateFields(update, fields);
		if (changed) {
			setDirty(true);
		}
		return changed;
	}

	public Block toBlock() {
		int type = getElementType();
		Block block = new Block(type, null, null);
		block.append(mFont.toBlock());
		return block;
	}

	public void setForegroundColor(int color) {
		mFont.setForeground(color);
		setDirty(true);
	}

	public List<Object> getSpans() {
	    return new ArrayList<Object>();
	}

	public boolean isVisible() {
		return isVisibleChar(getPlaceholder());
	}
	
	/**
	 * Unlike getContext, this needs a non-null note.
	 */
	float getDensity() {
		return MarketingUtils.getDensity(mNote.getContext());
	}

	public void invalidate() {
		setDirty(true);
	}

	public char getPlaceholder() {
		return mPlaceholder;
	}

	/**
	 * buildText clears the dirty flag only after getSpans, so a subclass that marks itself dirty
	 * inside getSpans still ends clean.
	 */
	public SpannableString getSpannable() {
		if (needsRebuild()) {
			buildText();
		}
		return mText;
	}

	public int getFontSizeInt() {
		return (int) mFont.getSize();
	}

	public boolean needsRebuild() {
		return mText == null || mDirty;
	}

	public Note2 getNote() {
		return mNote;
	}

	public Context getContext() {
		return mNote != null ? mNote.getContext() : null;
	}

	public Collection<CommandType> getCommands() {
		return mCommands;
	}
	
	public Font getFont() {
		return mFont;
	}
}
