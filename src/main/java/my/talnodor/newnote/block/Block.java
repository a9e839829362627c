/*
 * A tree node with an int type, a byte payload and ordered children, held in memory or read lazily
 * from a memory-mapped file. save writes, and the buffer constructor reads, this layout: total
 * size, type, content length, content bytes, child count, then each child in the same layout, with
 * counts as 4-byte ints. refreshTotalSize must run before save, and toByte does this for you.
 */
package my.talnodor.newnote.block;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import my.talnodor.common.ByteConverter;

public class Block implements Serializable, Iterable<Block> {

	/**
	 * Static, so one monitor guards the child lists of all blocks, not just this one.
	 */
	private static Object LOCK = new Object();

	private static final long serialVersionUID = -4369689728261781215L;

	private int mType;
	private byte[] mContent;
	private List<Block> mChildren = new ArrayList<Block>();
	
	//// Memory mapped lazy loading. ////
	private transient MappedByteBuffer mBuffer = null;
	private transient int mContentOffset = 0;
	private transient int mContentSize = 0;
	private transient boolean mLazy = false;
	/**
	 * -1 until refreshTotalSize runs; it then holds this block's full encoded size in bytes.
	 */
	private transient int mTotalSize = -1;

	public Block(int type, byte[] content, List<Block> blocks) {
		mType = type;
		mContent = content;
		if (blocks != null) {
			mChildren = blocks;
		}
	}
	
	/**
	 * Keeps only the offset and size of the content, and reads the bytes on the first getContent.
	 * A read failure in the header leaves a block of type -1 with empty content, which the parent
	 * treats as the end of its children.
	 */
	public Block(MappedByteBuffer buffer, int blockStart) {
		int children;
		try {
			mBuffer = buffer;
			mBuffer.position(blockStart + 4); // skip total size
			mType = mBuffer.getInt();
			mLazy = true;
			mContentSize = mBuffer.getInt();
			mContentOffset = mBuffer.position();
			mBuffer.position(mContentOffset + mContentSize);
			children = mBuffer.getInt();
		} catch (Throwable t) {
			mType = -1;
			mContent = new byte[0];
			return;
		}
		int i = 0;
		while (i < children) {
			try {
				int start = mBuffer.position();
				// Peeks at the child's total size, then rewinds so the child constructor sees the
				// whole header.
				mBuffer.mark();
				int totalSize = mBuffer.getInt();
				mBuffer.reset();
				Block child = new Block(mBuffer, start);
				// Jumps by the recorded total size rather than relying on where the child's
				// parsing left the buffer, so a partly read child does not shift its siblings.
				mBuffer.position(start + totalSize);
				if (child.getType() != -1) {
					append(child);
				} else {
					break;
				}
			} catch (Throwable t) {
				break;
			}
			++i;
		}
	}
	
	private void loadContent() {
		mContent = new byte[mContentSize];
		mBuffer.position(mContentOffset);
		mBuffer.get(mContent);
		mLazy = false;
	}

	/**
	 * Uses the lazy size while the content is not loaded, so sizing needs no read; null content
	 * counts as 0.
	 */
	private int getContentLength() {
		return mLazy ? mContentSize : mContent != null ? mContent.length : 0;
	}

	private int getTotalSize() {
		return mTotalSize;
	}
	
	private void readObject(ObjectInputStream stream)
			throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		if (mChildren == null) {
			mChildren = new ArrayList<Block>();
		}
	}
	
	private void writeObject(ObjectOutputStream stream) throws IOException {
		// The mapped buffer is transient, so lazy content is read in before it is written.
		getContent();
		stream.defaultWriteObject();
	}
	
	public void append(Block block) {
		synchronized (LOCK) {
			mChildren.add(block);
		}
	}
	
	/**
	 * typeArray sets the count, so params needs at least as many values; each pair becomes one
	 * leaf child.
	 */
	public void appendBooleans(int[] typeArray, boolean... params) {
		for (int i = 0; i < typeArray.length; ++i) {
			int type = typeArray[i];
			byte[] content = ByteConverter.toBytes(params[i]);
			append(new Block(type, content, null));
		}
	}
	
	public void appendFloats(int[] typeArray, float... params) {
		for (int i = 0; i < typeArray.length; ++i) {
			int type = typeArray[i];
			byte[] content = ByteConverter.toBytes(params[i]);
			append(new Block(type, content, null));
		}
	}
	
	public void appendInts(int[] typeArray, int... params) {
		for (int i = 0; i < typeArray.length; ++i) {
			int type = typeArray[i];
			byte[] content = ByteConverter.toBytes(params[i]);
			append(new Block(type, content, null));
		}
	}
	
	public int getChildCount() {
		return mChildren.size();
	}
	
	public byte[] getContent() {
		if (mLazy) {
			loadContent();
		}
		return mContent;
	}
	
	public Block getFirstChildOfType(int type) {
		for (Block child: mChildren) {
			if (child.getType() == type) {
				return child;
			}
		}
		return null;
	}


	public int getType() {
		return mType;
	}

	public void insert(int index, Block block) {
		synchronized (LOCK) {
			mChildren.add(index, block);
		}
	}

	public void insertAll(int index, List<Block> blocks) {
		synchronized (LOCK) {
			mChildren.addAll(index, blocks);
		}
	}

	@Override
	public Iterator<Block> iterator() {
		return mChildren.iterator();
	}

	/**
	 * Hashes the full binary encoding from toByte, children included, and returns the digest as
	 * hex.
	 */
	public String md5() {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}

		md5.update(this.toByte());
		return ByteConverter.toHex(md5.digest());
	}

	/**
	 * The header is four ints, hence 16. Example: a leaf with 4 content bytes is 20, and a parent
	 * with no content and four such leaves is 16 + 4 * 20 = 96.
	 */
	public int refreshTotalSize() {
		mTotalSize = getContentLength() + 16;
		for (Block child: this) {
			mTotalSize += child.refreshTotalSize();
		}
		return mTotalSize;
	}
	
	public void removeChildren() {
		synchronized (LOCK) {
			mChildren.clear();
		}
	}
	
	/**
	 * end is exclusive, as in List.subList.
	 */
	public void removeChildren(int start, int end) {
		synchronized (LOCK) {
			mChildren.subList(start, end).clear();
		}
	}

	/**
	 * The size field is the cached value, so without a prior refreshTotalSize it is written as -1.
	 */
	public void save(ByteBuffer buffer) {
		synchronized (LOCK) {
			buffer.putInt(getTotalSize());
			buffer.putInt(mType);
			buffer.putInt(getContentLength());
			byte[] content = getContent();
			if (content != null) {
				buffer.put(content);
			}
			buffer.putInt(getChildCount());
			for (Block child: this) {
				child.save(buffer);
			}
		}
	}

	public void setContent(byte[] content) {
		synchronized (LOCK) {
			mContent = content;
			mLazy = false;
		}
	}

	/**
	 * Only the first child of the given type is updated; if none exists, a new leaf is appended.
	 */
	public void setContentForChildBlock(int type, byte[] content) {
		boolean found = false;
		for (Block child: mChildren) {
			if (child.getType() == type) {
				child.setContent(content);
				found = true;
				break;
			}
		}
		if (!found) {
			append(new Block(type, content, null));
		}
	}

	public byte[] toByte() {
		byte[] result = new byte[refreshTotalSize()];
		ByteBuffer buffer = ByteBuffer.wrap(result);
		save(buffer);
		return result;
	}

	@Override
	public String toString() {
		StringBuilder children = new StringBuilder();
		for (Block b: this) {
			children.append(b.toString()).append(", ");
		}
		return super.toString() + "{" + getType() + "}->"
			+ Arrays.toString(getContent()) + "[" + children + "]";
	}
}
