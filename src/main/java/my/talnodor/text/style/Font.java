package my.talnodor.text.style;

import my.talnodor.common.ByteConverter;
import my.talnodor.newnote.block.Block;

/**
 * Style of a note element or of new input: colours, size, pen kind and text decorations. Saved as
 * block type 26 with one child block per field.
 */
public class Font {
	public enum Field {
		foreground, background, size, writingToolType, bold, italic, underline, crossline
	}

	/**
	 * Child types for foreground, background and writingToolType, in the order toBlock passes the
	 * values. readBlocks repeats these numbers as literals, so both places must change together.
	 */
	private static final int[] INT_TYPES = { 27, 28, 29 };
	private static final int SIZE_TYPE = 30;
	/**
	 * Child types for bold, italic, underline and crossline, in that order.
	 */
	private static final int[] BOOLEAN_TYPES = { 31, 32, 33, 34 };

	/**
	 * Opaque black (alpha ff). A background of 0 is fully transparent.
	 */
	private int foreground = 0xff000000;
	private int background = 0;
	private float size = 20;
	private int writingToolType = 0;
	private boolean bold, italic, underline, crossline;
	/**
	 * Only lockSize sets this, and nothing here clears it.
	 */
	private boolean sizeLocked = false;

	/**
	 * Copies the given fields from src, or all of them when none is given; a locked size is kept.
	 * @return whether anything changed
	 */
	public boolean updateFields(Font src, Field... fields) {
		// An empty field list means every field.
		if (fields.length == 0) fields = Field.values();
		boolean changed = false;
		for (Field f : fields) {
			switch (f) {
			case foreground:
				// Each case compares the old and new value before copying, so changed reports only
				// real differences.
				changed |= foreground != src.foreground;
				foreground = src.foreground;
				break;
			case background:
				changed |= background != src.background;
				background = src.background;
				break;
			case size:
				// A locked size neither changes nor counts as a change.
				if (!sizeLocked) {
					changed |= size != src.size;
					size = src.size;
				}
				break;
			case writingToolType:
				changed |= writingToolType != src.writingToolType;
				writingToolType = src.writingToolType;
				break;
			case bold:
				changed |= bold != src.bold;
				bold = src.bold;
				break;
			case italic:
				changed |= italic != src.italic;
				italic = src.italic;
				break;
			case underline:
				changed |= underline != src.underline;
				underline = src.underline;
				break;
			case crossline:
				changed |= crossline != src.crossline;
				crossline = src.crossline;
				break;
			}
		}
		return changed;
	}

	public Block toBlock() {
		Block block = new Block(26, null, null);
		block.appendInts(INT_TYPES, foreground, background, writingToolType);
		block.appendFloats(new int[] { SIZE_TYPE }, size);
		block.appendBooleans(BOOLEAN_TYPES, bold, italic, underline, crossline);
		return block;
	}

	/** Reads the fields from the children of a block written by {@link #toBlock()}. */
	public void readBlocks(Block block) {
		// Unknown child types are skipped. A field with no child keeps its current value.
		for (Block child : block) {
			byte[] c = child.getContent();
			switch (child.getType()) {
			case 27: foreground = ByteConverter.readInt(c); break;
			case 28: background = ByteConverter.readInt(c); break;
			case 29: writingToolType = ByteConverter.readInt(c); break;
			case SIZE_TYPE: size = ByteConverter.readFloat(c); break;
			case 31: bold = ByteConverter.readBoolean(c); break;
			case 32: italic = ByteConverter.readBoolean(c); break;
			case 33: underline = ByteConverter.readBoolean(c); break;
			case 34: crossline = ByteConverter.readBoolean(c); break;
			}
		}
	}

	/** After this, copying fields from another font leaves the size as it is. */
	public void lockSize() {
		sizeLocked = true;
	}

	/** Pen width for a trace of the given height: 3 dp at the default size of 20. */
	public float getScaledWidth(float guideHeight) {
		return guideHeight * 0.15f;
	}

	/** Share of the size kept free above the text for scripts. */
	public float getScriptRatio() {
		return 0.2f;
	}

	/** Share of the size left as space before a trace. */
	public float getSmallRatio() {
		return 0.15f;
	}

	public int getForeground() { return foreground; }
	public void setForeground(int foreground) { this.foreground = foreground; }
	public int getBackground() { return background; }
	public void setBackground(int background) { this.background = background; }
	public float getSize() { return size; }
	/**
	 * Takes an int, so a fractional size can only come from updateFields or readBlocks.
	 */
	public void setSize(int size) { this.size = size; }
	/**
	 * There is no setter. Only updateFields and readBlocks change the tool type.
	 */
	public int getWritingToolType() { return writingToolType; }
	public boolean isBold() { return bold; }
	public void setBold(boolean bold) { this.bold = bold; }
	public boolean isItalic() { return italic; }
	public void setItalic(boolean italic) { this.italic = italic; }
	public boolean isUnderline() { return underline; }
	public void setUnderline(boolean underline) { this.underline = underline; }
	public boolean isCrossline() { return crossline; }
	public void setCrossline(boolean crossline) { this.crossline = crossline; }
}
