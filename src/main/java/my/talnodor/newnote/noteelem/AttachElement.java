/*
 * A note element for a file attachment. The file is copied into a folder beside the note, only its
 * bare name goes into the block, and the full path is rebuilt from the note's path on demand.
 * Moving the element to another note copies the file again. It shows as an icon with a click span
 * and reports itself as invisible.
 */
package my.talnodor.newnote.noteelem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ClickableSpan;
import android.view.Gravity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import my.talnodor.DrawableResIds;
import my.talnodor.common.ByteConverter;
import my.talnodor.common.MarketingUtils;
import my.talnodor.common.io.FileUtils;
import my.talnodor.common.io.MyFile;
import my.talnodor.graphics.RoundedBitmapDrawable;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.block.Block;
import my.talnodor.text.style.FontHolder;

public class AttachElement extends DrawableElement {

	protected ClickableSpan mClickSpan;
	private String mFileName;

	public AttachElement(Note2 note) {
		super(note);
		getFont().lockSize();
	}

	/**
	 * mFileName must be set before copyAttachment, since getPayload builds the target path from
	 * it.
	 */
	public AttachElement(Note2 note, String filePath) throws AttachCopyException {
		super(note);
		mFileName = FileUtils.getFileName(filePath, true);
		copyAttachment(filePath);
		getFont().lockSize();
	}

	/**
	 * Copies the other element's file into this note's folder. The flag is restored after
	 * setFontSize because setFontSize clears it.
	 */
	public AttachElement(Note2 note, AttachElement copy) throws AttachCopyException {
		this(note, copy.getPayload());
		setFontSize(copy.getFontSizeInt());
		mFontOverridden = copy.mFontOverridden;
		getFont().lockSize();
	}

	/**
	 * The parent directory, a dot, the file name from getFileName(path, false), then ".files/".
	 */
	public static String getFolderFor(String path) {
		String parent = FileUtils.getParentDir(path);
		String fileName = FileUtils.getFileName(path, false);
		return parent + "." + fileName + ".files/";
	}

	private void copyAttachment(String source) throws AttachCopyException {
		String attachFolder = getFolderPath();
		String parentFolder = new File(source).getParent() + "/";
		// A source already in the attachment folder stays in place and keeps its name.
		if (!parentFolder.equals(attachFolder)) {
			new File(attachFolder).mkdir();
			File attachFile = new File(getPayload());
			int i = 0;
			// On a name clash the name gets a counter through appendToBaseName, and the check
			// repeats until no file exists at the target.
			while (attachFile.exists()) {
				++i;
				mFileName = FileUtils.appendToBaseName(mFileName, String.valueOf(i));
				attachFile = new File(getPayload());
			}
			try {
				MyFile.copyFile(new File(source), attachFile);
			} catch (IOException e) {
				e.printStackTrace();
				throw new AttachCopyException();
			}
		}
	}

	@Override
	protected int getElementType() {
		return 13;
	}

	@Override
	public void loadFromBlock(Block block) {
		super.loadFromBlock(block);
		mFileName = toAttachName(ByteConverter.readString(block.getContent()));
	}

	/**
	 * Keeps only the last path component of the stored name; "." and ".." become an empty name,
	 * and null stays null.
	 */
	private static String toAttachName(String name) {
		if (name == null) {
			return null;
		}
		String base = new File(name).getName();
		if (base.equals(".") || base.equals("..")) {
			return "";
		}
		return base;
	}

	@Override
	public void setNote(Note2 note) throws AttachCopyException {
		if (note != getNote()) {
			// The old path must be read before super.setNote, because getPayload then points at
			// the new note's folder.
			String oldPath = getPayload();
			super.setNote(note);
			copyAttachment(oldPath);
		}
	}

	@Override
	public Block toBlock() {
		Block block = super.toBlock();
		block.setContent(ByteConverter.toBytes(mFileName));
		return block;
	}

	@Override
	protected Drawable createDrawable() {
		Context context = getContext();
		RoundedBitmapDrawable bg = new RoundedBitmapDrawable(context.getResources(),
				DrawableResIds.btn_attach);
		// Adds 3 dp of padding on every side; at density 2 a 48 px icon gets padding 6 and bounds
		// of 60 by 60.
		final int padding = (int) (3 * MarketingUtils.getDensity(context));
		int width = bg.getIntrinsicWidth() + padding * 2;
		int height = bg.getIntrinsicHeight() + padding * 2;
		bg.setBounds(0, 0, toMinPixels(width), toMinPixels(height));
		bg.setRadius(padding);
		bg.setGravity(Gravity.CENTER);
		return bg;
	}

	public String getPayload() {
		return getFolderPath() + mFileName;
	}

	protected String getFolderPath() {
		String parent = getNote().getPath();
		return getFolderFor(parent);
	}

	@Override
	@SuppressWarnings("boxing")
	public List<Object> getSpans() {
		// The click span or style may be null; NoteTexts and NoteElement skip null entries.
		List<Object> result = super.getSpans();
		ClickableSpan span = createClickSpan();
		FontHolder style = createStyle();
		result.add(span);
		result.add(style);
		return result;
	}

	protected FontHolder createStyle() {
		return null;
	}

	protected ClickableSpan createClickSpan() {
		Context context = getContext();
		if (context == null) {
			return null;
		}
		if (mClickSpan == null) {
			mClickSpan = new AttachClickSpan(this, context);
		}
		return mClickSpan;
	}

	@Override
	public boolean isVisible() {
		return false;
	}
}
