/*
 * An attachment drawn as a photo scaled from the copied file, with rounded corners and a
 * FontHolder style span in place of a click span. It adds sketch and picture-viewing commands. A
 * static helper picks a free photo file name in a note's attachment folder.
 */
package my.talnodor.newnote.noteelem;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.style.ClickableSpan;
import android.view.Gravity;

import java.io.File;
import java.util.Collection;

import my.talnodor.command.CommandType;
import my.talnodor.graphics.RoundedBitmapDrawable;
import my.talnodor.newnote.Note2;
import my.talnodor.text.style.FontHolder;

public class PhotoElement extends AttachElement {

	private int mPadding;

	public PhotoElement(Note2 note) {
		super(note);
	}

	public PhotoElement(Note2 note, String file) throws AttachCopyException {
		super(note, file);
	}

	public PhotoElement(Note2 note, AttachElement copy) throws AttachCopyException {
		super(note, copy);
	}

	/**
	 * Tries "photo", then "photo0", "photo1" and so on, and returns the first free path. A missing
	 * folder is created and "photo" returned.
	 */
	public static String createPhotoPath(String source) {
		File folder = new File(getFolderFor(source));
		if (folder.exists()) {
			String photoName = "photo";
			File attachFile = new File(folder, photoName);

			int i = 0;
			while (attachFile.exists()) {
				attachFile = new File(folder, photoName + i);
				++i;
			}
			return attachFile.getAbsolutePath();
		} else {
			folder.mkdir();
			return new File(folder, "photo").getAbsolutePath();
		}
	}

	private Drawable createPhotoDrawable() {
		Resources resources = getContext().getResources();
		String file = getPayload();
		RoundedBitmapDrawable result = new RoundedBitmapDrawable(resources, file);

		// Example: with a font size of 186 and padding 6 the height is 198, and a 600 by 400 photo
		// gets width 297.
		final int maxDimen = 280;
		setSizeFromDrawable(result, maxDimen);
		int height = (int) (getFont().getSize() + mPadding * 2);
		int width = (int) (height * (float) result.getIntrinsicWidth()
				/ result.getIntrinsicHeight());

		result.setBounds(0, 0, toMinPixels(width), toMinPixels(height));

		result.setRadius(mPadding);

		result.setGravity(Gravity.FILL);

		return result;
	}

	private void computePadding() {
		mPadding = (int) (3 * getDensity());
	}

	@Override
	protected int getElementType() {
		return 15;
	}

	@Override
	protected void addCommands(Collection<CommandType> out) {
		super.addCommands(out);
		out.add(CommandType.SKETCH);
		out.add(CommandType.VIEW_PICTURE);
	}

	@Override
	protected Drawable createDrawable() {
		computePadding();
		// A missing file yields no drawable, so no image span is added.
		return new File(getPayload()).exists()
			? createPhotoDrawable()
			: null;
	}

	@Override
	protected FontHolder createStyle() {
		return new FontHolder();
	}
	@Override
	protected ClickableSpan createClickSpan() {
		// Returns null, so no click span is added; NoteTexts and NoteElement skip null spans.
		return null;
	}
}
