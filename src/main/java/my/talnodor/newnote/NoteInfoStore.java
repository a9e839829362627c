/*
 * The constructor memory-maps the note's .info file, when the note has a path and the file exists,
 * and reads the root block's children by type code. Save rebuilds the block tree from the fields
 * when they changed or no tree exists, then writes it in one buffer through an AtomicOutputFile.
 * Setters set dirty only when a value really changes, and both a successful load and a save clear
 * it.
 */
package my.talnodor.newnote;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import my.talnodor.common.ByteConverter;
import my.talnodor.common.io.AtomicOutputFile;
import my.talnodor.common.io.FileUtils;
import my.talnodor.newnote.block.Block;

/**
 * Holds a note's selection, enabled flag and attachment data, stored as a block tree in a separate info
 * file.
 */
public class NoteInfoStore {

	/**
	 * Tree from the last load or build; save writes it again as is when nothing changed.
	 */
	private Block rootBlock;

	/**
	 * Attachment bytes keyed by attachment path.
	 */
	private Map<String, byte[]> attachments = new HashMap<String, byte[]>();

	private int selectionStart = 0;
	private int selectionEnd = 0;
	private Note2 note;
	private boolean enabled = true;
	/**
	 * Starts true so a store without a file builds its tree on the first save.
	 */
	protected boolean dirty = true;

	public NoteInfoStore(Note2 note) {
		this.note = note;
		String filePath = note.getPath();
		// A note without a path keeps the default values and skips loading.
		if (filePath != null) {
			File file = infoFileFor(filePath);
			if (file.exists()) {
				try {
					loadFile(file);
				} catch (FileNotFoundException e) {
				}
			}
		}
	}

	public static String infoPathOf(File file) {
		return infoPathFor(file.getAbsolutePath());
	}

	private void parseBlocks(Block root) {
		// Only type codes 7, 8, 16 and 54 are read; any other child type is ignored.
		assert root.getType() == 0;
		for (Block block : root) {
			byte[] content = block.getContent();
			switch (block.getType()) {
			case 7: // selectionStart
				selectionStart = ByteConverter.readInt(content);
				break;
			case 8: // selectionEnd
				selectionEnd = ByteConverter.readInt(content);
				break;
			case 54: // attachment: name, then a child block with the data
				String name = ByteConverter.readString(content);
				// An attachment block must have at least one child; the first child holds the
				// bytes.
				byte[] data = block.iterator().next().getContent();
				attachments.put(name, data);
				break;
			case 16: // enabled
				enabled = ByteConverter.readBoolean(content);
				break;
			}

		}
	}

	public static File infoFileOf(File file) {
		return new File(infoPathOf(file));
	}

	public static String infoPathFor(String path) {
		// Swaps the path's extension for .info, so the info file sits beside the note.
		return FileUtils.replaceExtension(path, ".info");
	}

	public static File infoFileFor(String path) {
		return new File(infoPathFor(path));
	}

	private void loadFile(File file) throws FileNotFoundException {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			MappedByteBuffer buffer = mapFile(file);
			// Parsing starts at the buffer's current position, which is 0 for a freshly mapped
			// buffer.
			rootBlock = new Block(buffer, buffer.position());
			parseBlocks(rootBlock);
			// Fields now match the loaded tree, so save can reuse it.
			dirty = false;
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Maps the whole file read-only and returns null if mapping fails; a mapped buffer stays
	 * usable after the channel and file are closed in finally.
	 */
	private synchronized MappedByteBuffer mapFile(File file)
			throws FileNotFoundException {
		MappedByteBuffer map = null;
		RandomAccessFile raf = null;
		FileChannel channel = null;
		try {
			raf = new RandomAccessFile(file, "r");
			channel = raf.getChannel();
			try {
				map = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			} catch (IOException e1) {
				return null;
			}
		} finally {
			if (channel != null) {
				try {
					channel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return map;
	}

	private Block buildBlockTree() {
		// Root type 0 has no content. Its children are, in order, selectionStart (7), selectionEnd
		// (8), enabled (16), then one block 54 per attachment holding the name, with a single
		// child 55 holding the data.
		Block root = new Block(0, null, null);
		root.append(new Block(7, ByteConverter.toBytes(selectionStart), null));
		root.append(new Block(8, ByteConverter.toBytes(selectionEnd), null));
		root.append(new Block(16, ByteConverter.toBytes(enabled),
				null));
		Set<Map.Entry<String, byte[]>> entrySet = attachments.entrySet();
		for (Map.Entry<String, byte[]> entry : entrySet) {
			String name = entry.getKey();
			byte[] data = entry.getValue();
			root.append(new Block(54,
					ByteConverter.toBytes(name), Arrays
							.asList(new Block[] { new Block(
									55, data, null) })));
		}

		return root;
	}

	private void writeFile() throws IOException {
		String filePath = note.getPath();
		AtomicOutputFile writer = new AtomicOutputFile(note.getContext(),
				infoPathFor(filePath));
		// Sizes are computed across the tree first so the buffer can be allocated at exactly the
		// total size.
		int totalSize = rootBlock.refreshTotalSize();
		FileOutputStream fos = null;
		FileChannel channel = null;
		try {
			fos = new FileOutputStream(writer);
			channel = fos.getChannel();
			ByteBuffer buffer = ByteBuffer.allocateDirect(totalSize);
			rootBlock.save(buffer);
			// Switches the buffer from filling to draining, so channel.write sends bytes 0 to
			// totalSize.
			buffer.flip();
			channel.write(buffer);
		} catch (IOException e) {
			// Aborts the atomic output before rethrowing; the new IOException keeps only the
			// message, not the cause.
			writer.abort();
			throw new IOException(e.getMessage());
		} finally {
			try {
				// The inner finally closes the stream even if closing the writer throws.
				writer.close(channel);
			} finally {
				if (fos != null) {
					fos.close();
				}
			}
		}

	}

	public synchronized void save() throws IOException {
		// A clean store reuses the loaded tree as it is; otherwise the tree is rebuilt from the
		// current fields.
		if (rootBlock == null || dirty) {
			rootBlock = buildBlockTree();
		}
		writeFile();
		dirty = false;
	}

	public void setSelectionStart(int selectionStart) {
		// An unchanged value does not mark the store dirty, so save can reuse the loaded tree.
		if (selectionStart != this.selectionStart) {
			this.selectionStart = selectionStart;
			dirty = true;
		}
	}

	public void putAttachment(String path, byte[] data) {
		// Null data and an existing path are both ignored, so the first data stored for a path is
		// kept.
		if (data == null || attachments.containsKey(path)) {
			return;
		}
		attachments.put(path, data);
		dirty = true;
	}

	public void retainAttachments(List<String> keep) {
		Set<String> keySet = attachments.keySet();
		int length = keySet.size();
		// The key set is a view, so retainAll removes entries from the map itself; dirty is set
		// only if the count shrank.
		keySet.retainAll(keep);
		if (length != keySet.size()) {
			dirty = true;
		}
	}

	public void setEnabled(boolean enabled) {
		if (enabled != this.enabled) {
			this.enabled = enabled;
			dirty = true;
		}
	}

	public byte[] getAttachment(String path) {
		return attachments.get(path);
	}

	public int getSelectionStart() {
		return selectionStart;
	}

	public void setSelectionEnd(int selectionEnd) {
		if (selectionEnd != this.selectionEnd) {
			this.selectionEnd = selectionEnd;
			dirty = true;
		}
	}

	public int getSelectionEnd() {
		return selectionEnd;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isDirty() {
		return dirty;
	}
}
