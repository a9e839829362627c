/*
 * An element that stores PNG bytes as block content and draws them scaled to the font size. Child
 * blocks of types 9 and 10 hold horizontal and vertical padding as fractions of the drawn height.
 */
package my.talnodor.newnote.noteelem;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import my.talnodor.common.ByteConverter;
import my.talnodor.graphics.RoundedBitmapDrawable;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.block.Block;

@Deprecated
public class ImageElement extends DrawableElement {

	private byte[] mBitmapData;

	private float mPadX = 0.25f;
	private float mPadY = 0.25f;

	protected boolean mSketch = false;

	public ImageElement(Note2 note) {
		super(note);
	}

	public ImageElement(Note2 note, Bitmap bitmap) {
		super(note);
		mBitmapData = ByteConverter.toPngBytes(bitmap);
	}

	@Override
	protected int getElementType() {
		return 2;
	}

	@Override
	public void loadFromBlock(Block block) {
		assert block.getType() == getElementType();
		super.loadFromBlock(block);
		// The padding children are optional; without them the 0.25 defaults stay.
		mBitmapData = block.getContent();
		if (block.getChildCount() > 0) {
			for (Block record: block) {
				switch (record.getType()) {
				case 9:
					mPadX = ByteConverter.readFloat(record.getContent());
					break;
				case 10:
					mPadY = ByteConverter.readFloat(record.getContent());
					break;
				}
			}
		}
	}

	@Override
	public Block toBlock() {
		Block result = super.toBlock();
		result.setContent(mBitmapData);
		result.append(new Block(9, ByteConverter.toBytes(mPadX), null));
		result.append(new Block(10, ByteConverter.toBytes(mPadY), null));
		return result;
	}

	@Override
	public Drawable createDrawable() {
		RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(getContext()
			.getResources(), mBitmapData, mSketch);

		// No width cap, so the size follows the image height in dp whenever the font was not set
		// elsewhere.
		setSizeFromDrawable(drawable, Integer.MAX_VALUE);

		// Example: font size 100 at density 2 gives a height of 200 px. A 300 by 150 image then
		// gets width 400, padding 50 each way, and bounds of 450 by 250.
		int height = (int) (getFontSizeInt() * getDensity());
		int width = drawable.getIntrinsicWidth() * height
			/ drawable.getIntrinsicHeight();

		int paddingX = (int) (height * mPadX);
		int paddingY = (int) (height * mPadY);
		drawable.setBounds(0, 0, width + paddingX, height + paddingY);

		drawable.setGravity(Gravity.FILL);
		drawable.setCorners(0, paddingY, paddingX, 0);

		return drawable;
	}
}
