/*
 * An ImageElement drawn in sketch mode and saved with element type 14.
 */
package my.talnodor.newnote.noteelem;

import my.talnodor.newnote.Note2;

public class SketchElement extends ImageElement {
	public SketchElement(Note2 note) {
		super(note);
		mSketch = true;
	}

	@Override
	protected int getElementType() {
		return 14;
	}
}
