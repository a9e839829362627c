/*
 * Encodes Rect and RectF as a parent block (type 49 or 50) with four leaf children in the order
 * left, top, right, bottom. Int leaves have type 48 and float leaves type 51, and both decoders
 * read them back by position.
 */
package my.talnodor.newnote.block;

import android.graphics.Rect;
import android.graphics.RectF;

import my.talnodor.common.ByteConverter;

public class BlockRects {
	/**
	 * Reads children by position only, without checking their types; children after the fourth are
	 * ignored, and any missing ones leave that field at 0.
	 */
	public static Rect getRect(Block block) {
		Rect rect = new Rect();
		int i = 0;
		for (Block child: block) {
			int content = ByteConverter.readInt(child.getContent());
			switch (i++) {
			case 0:
				rect.left = content;
				break;
			case 1:
				rect.top = content;
				break;
			case 2:
				rect.right = content;
				break;
			case 3:
				rect.bottom = content;
				break;
			}
		}
		return rect;
	}

	public static Block floatBlock(float value) {
		return new Block(51, ByteConverter.toBytes(value), null);
	}

	public static Block intBlock(int value) {
		return new Block(48, ByteConverter.toBytes(value), null);
	}

	public static Block rectBlock(Rect rect) {
		Block rectBlock = new Block(49, null, null);
		rectBlock.append(intBlock(rect.left));
		rectBlock.append(intBlock(rect.top));
		rectBlock.append(intBlock(rect.right));
		rectBlock.append(intBlock(rect.bottom));
		return rectBlock;
	}

	public static Block rectFBlock(RectF rect) {
		Block rectBlock = new Block(50, null, null);
		rectBlock.append(floatBlock(rect.left));
		rectBlock.append(floatBlock(rect.top));
		rectBlock.append(floatBlock(rect.right));
		rectBlock.append(floatBlock(rect.bottom));
		return rectBlock;
	}

	/**
	 * Same positional decoding as getRect, with float content.
	 */
	public static RectF getRectF(Block block) {
		RectF rect = new RectF();
		int i = 0;
		for (Block child: block) {
			float content = ByteConverter.readFloat(child.getContent());
			switch (i++) {
			case 0:
				rect.left = content;
				break;
			case 1:
				rect.top = content;
				break;
			case 2:
				rect.right = content;
				break;
			case 3:
				rect.bottom = content;
				break;
			}
		}
		return rect;
	}
}
