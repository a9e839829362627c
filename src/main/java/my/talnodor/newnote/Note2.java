/*
 * Holds one note as an ordered list of NoteElement objects plus metadata (created and modified
 * dates, PNG background bytes, line colour, keywords, writing direction), and reads and writes it
 * as a tree of typed Block objects. Loading maps the file read-only and checks the signature
 * header, falling back to Java deserialization when the header is absent; a ClassCastException
 * there leads to conversion and a second load. Edits go through replaceWithUndo, which records a
 * ReplaceRangeAction in the UndoHistory before replaceElements changes the list, notifies
 * listeners and marks the note dirty. When a direction is set, insertElements and
 * splitCodeElements keep a code element at the start of each line. Saving reuses or rebuilds the
 * root block and writes signature plus block in one pass; selection, the pending-save flag and
 * attachment payloads live in NoteInfoStore and are written by saveAttachments.
 */
package my.talnodor.newnote;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import my.talnodor.StringResIds;
import my.talnodor.TraceElement;
import my.talnodor.common.ByteConverter;
import my.talnodor.command.Command;
import my.talnodor.common.e.NoteEvent;
import my.talnodor.common.e.NoteListener;
import my.talnodor.common.e.UndoHistory;
import my.talnodor.common.io.AtomicOutputFile;
import my.talnodor.common.io.FileUtils;
import my.talnodor.common.text.Direction;
import my.talnodor.graphics.PlaceholderDrawable;
import my.talnodor.newnote.block.Block;
import my.talnodor.newnote.noteelem.AttachCopyException;
import my.talnodor.newnote.noteelem.AttachElement;
import my.talnodor.newnote.noteelem.CharElement;
import my.talnodor.newnote.noteelem.ImageElement;
import my.talnodor.newnote.noteelem.NoteElement;
import my.talnodor.newnote.noteelem.PhotoElement;
import my.talnodor.newnote.noteelem.SketchElement;
import my.talnodor.notebookindex.NoteIndex;
import my.talnodor.paper.Storage;
import my.talnodor.style.PaperStyleItem;
import my.talnodor.style.PaperStyleOptions;
import my.talnodor.text.style.Font;
import my.talnodor.text.style.Font.Field;
import my.talnodor.view.ToolsView;

public class Note2 implements NoteListener {
	/**
	 * Written at the start of every saved file and compared on load; headerBuffer is sized to it
	 * and is reused by mapFile to read a file's header.
	 */
	private static final byte SIGNATURE[] = ByteConverter.toBytes("Talnodor note v1.0");
	private final byte headerBuffer[] = new byte[SIGNATURE.length];

	/**
	 * Content in order. Selection positions, charAt and the replace methods all index this list,
	 * and getElements hands it out directly, so callers share it.
	 */
	private ArrayList<NoteElement> elements = new ArrayList<NoteElement>();
	private Context context;
	private String[] keywords = null;
	/**
	 * Block tree last loaded or built; save reuses it unless it is null or blockStale is set.
	 */
	private Block rootBlock;
	/**
	 * PNG-encoded background, saved as block type 6; background and backgroundDrawable are caches
	 * decoded from these bytes.
	 */
	private byte[] backgroundBytes = null;
	private Date createdDate = new Date();
	private Date modifiedDate = new Date();
	private Bitmap background;
	private int lineColor = 0;
	private boolean dirty = false;
	private Font font = new Font();
	private TextView textView = null;
	private boolean editing = false;
	private boolean renamed = false;
	/**
	 * Negative means no limit; otherwise clampCount caps how many content children loadFromBlock
	 * reads.
	 */
	private int maxElements = -1;
	private boolean loaded = false;
	private boolean newNote = false;
	private SelectionRange selection;
	private NoteIndex notebookIndex = null;
	private ArrayList<NoteChangeListener> listeners;
	private PlaceholderDrawable backgroundDrawable = null;
	protected boolean blockStale = true;
	private NoteInfoStore settings;
	boolean fontSet = false;
	private String path;
	UndoHistory history = new UndoHistory(this);
	private NoteListener callback = null;
	private Direction direction  = Direction.UNDEFINED;
	/**
	 * settings must exist before applyContext, which reads and clamps the stored selection;
	 * newNote makes applyContext apply the last selected paper style.
	 */
	public Note2(Context context) {
		settings = new NoteInfoStore(this);
		newNote = true;
		applyContext(context);
	}
	/**
	 * context is set before load because the format-conversion path in load passes it to
	 * NoteConverter; a missing file makes this a new note instead of an error.
	 */
	public Note2(Context context, String path) throws NoteLoadError {
		this.context = context;
		load(path);
		applyContext(context);
	}
	public Note2(Context applicationContext, String path, int maxElements) throws NoteLoadError {
		// Set before load so that loadFromBlock can clamp the element count.
		this.maxElements = maxElements;
		this.context = applicationContext;
		load(path);
		applyContext(applicationContext);
	}
	/**
	 * Root has type 0 with children in a fixed order: 4 created, 5 modified, 6 background, 17 line
	 * colour, an optional 11 list of type-12 keyword strings, 1 content with one child per
	 * element, and 25 direction name.
	 */
	private Block buildBlock() {
		Block root = new Block(0, null, null);
		root.append(new Block(4, ByteConverter.toBytes(createdDate), null));
		root.append(new Block(5, ByteConverter.toBytes(modifiedDate), null));
		root.append(new Block(6, backgroundBytes, null));
		root.append(new Block(17, ByteConverter.toBytes(lineColor), null));
		
		if(keywords != null) {
			Block tagList = new Block(11, null, null);
			for(String tagString : keywords) {
				tagList.append(new Block(12, ByteConverter.toBytes(tagString), null));
			}
			root.append(tagList);
		}
		Block content = new Block(1, null, null);
		for(NoteElement i : elements) {
			Block asChild = i.toBlock();
			content.append(asChild);
		}
		root.append(content);
		root.append(new Block(25, ByteConverter.toBytes(direction.name()), null));
		return root;
	}
	/**
	 * Precondition: rootBlock is non-null. The whole file (signature plus block tree) is assembled
	 * in one direct buffer of exact size and written with a single channel write.
	 */
	private void writeFile() throws IOException {
		FileOutputStream out = null;
		FileChannel channel = null;
		AtomicOutputFile aof = null;
		aof = new AtomicOutputFile(getContext(), getPath());
		int size = rootBlock.refreshTotalSize();
		// For example, if refreshTotalSize reports 200 bytes, the buffer holds 200 bytes plus the
		// signature length.
		size += headerBuffer.length;
		try {
			out = new FileOutputStream(aof);
			channel = out.getChannel();
			ByteBuffer buffer = ByteBuffer.allocateDirect(size);
			buffer.put(SIGNATURE);
			rootBlock.save(buffer);
			// flip sets the limit to the bytes put and the position to zero, so the write sends
			// exactly the header and the block.
			buffer.flip();
			channel.write(buffer);
		}catch(IOException e) {
			// The atomic output is aborted before rethrowing; only the message is carried into the
			// new IOException.
			aof.abort();
			throw new IOException( e.getMessage() );
		}
		finally {
			// The inner finally closes the stream even when aof.close throws.
			try {
				aof.close(channel);
			}
			finally {
				if(out != null)
					out.close();
			}
		}
	}
	/**
	 * Takes the file-name part of each AttachElement payload path; deleteStaleFiles keeps exactly
	 * these names.
	 */
	private Set<String> collectImageNames() {
		Set<String> imageNames = new HashSet<String>();
		for(NoteElement i: elements) {
			if(i instanceof AttachElement) {
				AttachElement iElement = (AttachElement) i;
				String filePath = iElement.getPayload();
				String fileName = FileUtils.getFileName(filePath, true);
				imageNames.add(fileName);
			}
		}
		return imageNames;
	}
	/**
	 * Runs at the end of every constructor. The paper style applies only to new notes. While
	 * loaded is false, a root block is built if none was loaded and a DirtyMarkingListener is
	 * registered. The stored selection is then clamped and a default font set. Dirty is cleared
	 * last because setBackground and setLineColor above set it.
	 */
	private void applyContext(Context context) {
		if(newNote && context != null) {
			Resources resources = context.getResources();
			PaperStyleItem paperStyle = PaperStyleOptions.getLastSelectedStyle(context);
			setBackground( paperStyle.getBackground(resources) );
			setLineColor( paperStyle.getGridColor() );
		}
		if(!loaded) {
			if(rootBlock == null) {
				rootBlock = buildBlock();
				blockStale = false;
			}
			addListener(new DirtyMarkingListener(this));
		}
		
		int left = settings.getSelectionStart();
		// Valid positions are 0 to size; with 10 elements a stored start of 15 or -1 becomes 10.
		if( isOutOfRange(left) ) left = elements.size();
		settings.setSelectionStart(left);
		int right = settings.getSelectionEnd();
		if( isOutOfRange(right) ) right = elements.size();
		settings.setSelectionEnd(right);
		

		// Only when loading found no visible element to take a font from.
		if(!fontSet) {
			Field[] empty = {};
			font.updateFields(ToolsView.getDefaultFont(), empty);
			fontSet = true;
		}
		
		
		dirty = false;
		this.context = context;
	}

	/**
	 * Reads each root child by its type and ignores unknown types. Content children become element
	 * kinds chosen by block types 2, 3, 13, 14, 15 and 47; other child types are skipped.
	 */
	private void loadFromBlock(Block root) {
		assert(root.getType() == 0);
		for(Block child : root) {
			byte[] content = child.getContent();
			switch (child.getType()) {
			case 4:
				createdDate = ByteConverter.readDate(content);
				break;
			case 5:
				modifiedDate = ByteConverter.readDate(content);
				break;
			case 1: {
				int length = child.getChildCount();
				// With maxElements 50 and 80 children only the first 50 children are visited;
				// skipped unknown types still use up part of that count.
				length = clampCount(length);
				Iterator<Block> contentChildren = child.iterator();
				for(int i = 0; i < length; i++) {
					Block asChild = contentChildren.next();

					NoteElement fromBlock = null;
					switch (asChild.getType()) {
					case 2:
						fromBlock = new ImageElement(this);
						break;
					case 3:
						fromBlock = new CharElement(this);
						break;
					case 13:
						fromBlock = new AttachElement(this);
						break;
					case 14:
						fromBlock = new SketchElement(this);
						break;
					case 15:
						fromBlock = new PhotoElement(this);
						break;
					case 47:
						fromBlock = new TraceElement(this);
						break;
					default:
						break;
					}
					if (fromBlock != null) {
						fromBlock.loadFromBlock(asChild);
						elements.add(fromBlock);
						// Restores a payload kept in settings under the element's name.
						if(fromBlock instanceof NoteContentSource) {
							String name = ((NoteContentSource)fromBlock).getName();
							byte[] content2 = settings.getAttachment(name);
							if(content2 != null) {
								((NoteContentSource)fromBlock).setPayload(content2);
							}
						}
						// The first visible element's font becomes the note's font.
						if(!fontSet && fromBlock.isVisible()) {
							font.updateFields(fromBlock.getFont(), new Field[] {} );
							fontSet = true;
						}
					}
				}
				break;
			}
			case 6:
				backgroundBytes = content;
				break;
			case 11:
				// Sized from the child count and filled in iteration order.
				keywords = new String[child.getChildCount()];
				int i = 0;
				for(Block tagText : child) {
					keywords[i] = ByteConverter.readString( tagText.getContent() );
					i++;
				}
				break;
			case 7:
				settings.setSelectionStart( ByteConverter.readInt(content) );
				break;
			case 8:
				settings.setSelectionEnd( ByteConverter.readInt(content) );
				break;
			case 17:
				lineColor = ByteConverter.readInt(content);
				break;
			case 16:
				settings.setEnabled(ByteConverter.readBoolean(content));
				break;
			case 25:
				// Direction.valueOf throws on an unknown name; load turns that into NoteLoadError.
				direction = Direction.valueOf(ByteConverter.readString(child.getContent()));
				break;
			default:
				break;
			}
		}
	}
	/**
	 * settings is recreated first. mapFile yields a buffer positioned just after the signature, or
	 * null, in which case the file is read as a serialized Block. The ClassCastException branch
	 * closes and nulls both streams so that finally does not close them again, converts the file,
	 * then loads it again.
	 */
	@SuppressWarnings("resource")
	private void load(String path) throws NoteLoadError {
		this.path = path;
		ObjectInputStream oin = null;
		FileInputStream fin = null; // Only used for fallback stream loading.
		try {
			settings = new NoteInfoStore( this );
			MappedByteBuffer buffer = mapFile(path);
			if(buffer != null) {
				rootBlock = new Block(buffer, buffer.position());
			}else {
				fin = new FileInputStream(path);
		    	oin = new ObjectInputStream(fin);
				rootBlock = (Block) oin.readObject();
			}
			blockStale = false;
			loadFromBlock(rootBlock);

		}catch(FileNotFoundException e) {
			// rootBlock stays null here, so applyContext builds a fresh one.
			newNote = true;
		} catch(ClassCastException e) {
			// Older file format: release the file, convert it and load it again.
			if(oin != null) {
				try {
					oin.close();
					oin = null;
				}catch(IOException e1) {
					e1.printStackTrace();
				}
			}
			if(fin != null) {
				try {
					fin.close();
					fin = null;
				}catch(Exception e1) {
					
				}
			}
			try {
				NoteConverter.convertFileFormat(context, path);
			} catch(ConvertError e1) {
				throw new NoteLoadError();
			}
			load(path);
		} catch(Throwable e) {
			// Any other failure, including in Block parsing or loadFromBlock, surfaces as
			// NoteLoadError.
			throw new NoteLoadError();
		} finally {
			if(oin != null) {
				try {
					oin.close();
				}catch(IOException e) {
					e.printStackTrace();
				}
			}
			if(fin != null) {
				try {
					fin.close();
				}catch(Exception e) {
					
				}
			}
			
		}
	}
	/**
	 * Walks backward from the cursor to the previous newline; spaces add to the count, code
	 * elements are ignored, and any other character resets it. The result is the current line's
	 * leading spaces: for a line holding two spaces, then "ab", then one space, it yields 2.
	 */
	private int countTrailingSpaces(List<NoteElement> contentTillCursor) {
		int spaceCount = 0;
		elementLoop:
	    	for(int i = contentTillCursor.size()-1;
	    			i > -1;
	    			i--)
	    	{
				char iChar = contentTillCursor.get(i).getPlaceholder();
				switch(iChar) {
				case ' ':
					spaceCount++;
					break;
				case '\n':
					break elementLoop;
				default:
		    		// This break leaves only the switch, so code elements neither count nor reset.
		    		if(Direction.isCode(iChar)) break;
					spaceCount = 0;
				}
	    	}
		return spaceCount;
	}
	/**
	 * Opens getPath(), which load has already set to the same path. Returns null when the file is
	 * no longer than the signature, when the header differs, or on other IOExceptions. A
	 * FileNotFoundException is rethrown for load to treat as a new note. The mapping stays usable
	 * after the channel and file are closed.
	 */
	private synchronized MappedByteBuffer mapFile(String path) throws FileNotFoundException {
		RandomAccessFile f = null;
		FileChannel fc = null;
		try {
			f = new RandomAccessFile(getPath(), "r");
			fc = f.getChannel();
			long size = fc.size();
			MappedByteBuffer buffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, size);
			if(headerBuffer.length >= buffer.remaining()) return null;
			buffer.get(headerBuffer);
			if( Arrays.equals(SIGNATURE, headerBuffer) ) {
				return buffer;
			}
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			return null;
		}finally {
			if(fc != null) {
				try {
					fc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(f != null) {
				try {
					f.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	private boolean isOutOfRange(int candidateValue) {
		// size itself is valid: it is the position after the last element.
		return candidateValue  < 0 || candidateValue > elements.size();
	}
	private int clampCount(int count) {
		if(maxElements >= 0)
			return Math.min(count, maxElements);
		else
			return count;
	}
	/**
	 * Drops trailing characters one at a time until isNameTooLong is false.
	 */
	private String trimToValidName(String filename) {
		while(isNameTooLong(filename)) {
			filename = filename.substring(0, filename.length()-1);
		}
		return filename;
	}
	/**
	 * Moves backward until the element before `from` is a newline or `from` is 0; `from` must be
	 * at most size.
	 */
	private int findLineStart(int from) {
		if(elements.size() == 0) return 0;
		while(!isLineStart(from)) {
			from--;
		}
		return from;
	}
	private boolean isNameTooLong(final String filename) {
		// The five extra characters make the check stricter than the bare name, leaving room for
		// the numeric suffix deriveFileName may append.
		return FileUtils.isPathTooLong( FileUtils.getParentDir(getPath()) + (filename + "11111") + ".note" );
	}
	private boolean isLineStart(int pos) {
		int previous = pos-1;
		return previous < 0 || charAt(previous) == '\n';
	}
	public int getRedoCount() {
		return history.getRedoCount();
	}
	/**
	 * Deletes every file in the attachment folder whose name is not referenced by a current
	 * AttachElement; it does nothing without a path or when the folder is empty or unreadable.
	 */
	public void deleteStaleFiles() {
		String path = getPath();
		if(path != null) {
			String directoryName = AttachElement.getFolderFor(path);
			File imageDirectory = new File(directoryName);
			String existingFiles[] = imageDirectory.list();
			if(existingFiles != null && existingFiles.length > 0) {
				Set<String> usedFileNames = collectImageNames();
				Set<String> existing = new HashSet<String>(Arrays.asList(existingFiles));
				existing.removeAll(usedFileNames);
				for(String name : existing) {
					File deleteFile = new File(directoryName + name);
					deleteFile.delete();
				}
			}
		}
	}
	public boolean hasPendingSave() {
		return settings.isEnabled();
	}
	public Context getContext() {
		return context;
	}
	public int getLineColor() {
		return lineColor ;
	}
	public void insertNewline() {
		insertElement( new CharElement(this, '\n', null) );
	}
	/**
	 * start is clamped to the last element, then moved back over code elements; if index 0 is
	 * still code, it moves to 1 and end widens to match. An empty selection deletes the element
	 * before it: with [code,'a','b'] and cursor 2, 'a' is removed. With cursor 1 in a note
	 * starting with code, nothing is removed.
	 */
	public void deleteBackward() {
		int start = getSelectionStart();
		int end = getSelectionEnd();
		if(start >= elements.size()) start = elements.size()-1;
		while(start >= 0 && Direction.isCode( charAt(start) )) {
			if(start > 0) start--;
			else {
				start++;
				end = Math.max(start, end);
				break;
			}
		}
		boolean startsWithCode = elements.size() > 0 && Direction.isCode( charAt(0) );
		boolean endEqualsOne = end == 1;
		
		if(start == end) start--;
		// Keep the leading code element of the note.
		if(start >= 0 && !(startsWithCode && endEqualsOne))
			replaceWithUndo(start, end, Arrays.asList(new NoteElement[0]));
	}

	/**
	 * Replaces the whole content, as one undo step, with a copy that has a code element at every
	 * line start; returns false without changes when direction is UNDEFINED.
	 */
	public boolean rewriteCodeElements() {
		ArrayList<NoteElement> replacements = new ArrayList<NoteElement>();
		if(splitCodeElements(elements, replacements, true)) {
			replaceWithUndo(0, elements.size(), replacements);
			return true;
		}else
			return false;
	}

	public NoteElement createCodeElement() {
		char code = direction.getCode('0');
		return new CharElement(this, code);
	}
	public Direction getDirection() {
		return direction;
	}
	/**
	 * With a direction set, one element is discounted as the leading code element, so a note
	 * holding only that element counts as empty.
	 */
	public boolean isEmpty() {
		int size = elements.size();
		if(direction != Direction.UNDEFINED)
			size -= 1;
		return size <= 0;
	}
	public NoteInfoStore getSettings() {
		return settings;
	}
	public void refreshElements() {
		for(NoteElement e : elements) {
			e.invalidate();
		}
		
	}
	public Font getFont() {
		return font;
	}
	public TextView getTextView() {
		return textView;
	}
	public CharSequence getText(int fromIncl, int toExcl) {
		// Bounds must lie within 0 to size; subList throws otherwise.
		List<NoteElement> subList = elements.subList(fromIncl, toExcl);
		return NoteTexts.toSpannable(subList);
	}
	public void setLineColor(int color) {
		lineColor = color;
		if(listeners != null)
			for(NoteChangeListener i : listeners) {
				i.onLineColorChanged(lineColor);
			}
		setDirty(true);
	}
	/**
	 * One CharElement per character as a single undo step; empty text just deletes the range.
	 */
	public void replaceText(int begin, int end, CharSequence text) {
		ArrayList<NoteElement> replacements = new ArrayList<NoteElement>();
		for(int i = 0; i < text.length(); i++) {
			CharElement charElement = new CharElement(this, text.charAt(i));
			replacements.add(charElement);
		}
		replaceWithUndo(begin, end, replacements);
	}
	/**
	 * Records no undo step. It removes the range and adopts replacement elements owned by another
	 * note through setNote; a failed attachment copy shows at most one toast per call but still
	 * inserts the element. It then notifies listeners, marks the note dirty and copies
	 * NoteContentSource payloads into settings.
	 */
	public synchronized void replaceElements(int begin, int end, List<NoteElement> replacements) {
		List<NoteElement> subList = elements.subList(begin, end);
		subList.clear();
		boolean toastShown = false;
		for(int i = 0; i < replacements.size(); i++) {
			NoteElement iEl = replacements.get(i);

			if(iEl.getNote() == this) continue;
				
			try {
				iEl.setNote(this);
			} catch (AttachCopyException e) {
				if(context != null && !toastShown) {
					Toast.makeText(context, StringResIds.attachCopyError, Toast.LENGTH_SHORT).show();
					toastShown = true;
				}
			}
		}
		elements.addAll(begin, replacements);
		// Replacing positions 3 to 5 with 4 elements reports begin 3, replaced 2, replacements 4.
		int replacedCount = end - begin;
		int replacementsCount = replacements.size();
		if(this.listeners != null) {
			for(NoteChangeListener i : this.listeners) {
				i.onElementsChanged(elements, begin, replacedCount, replacementsCount);
			}
		}
		setDirty( true );
		for( NoteElement i : replacements) {
			if(!(i instanceof NoteContentSource)) continue;
			
			NoteContentSource content = (NoteContentSource) i;
			byte[] payload = content.getPayload();
			if(payload != null) {
				String name = content.getName();
				settings.putAttachment(name, payload);
			}
		}
	}
	/**
	 * The old bitmap is recycled and the drawable cache cleared, so getBackgroundDrawable rebuilds
	 * from the new bytes before listeners receive it; the new bitmap is decoded lazily by
	 * getBackground.
	 */
	public synchronized void setBackground(Bitmap value) {
		byte[] content = ByteConverter.toPngBytes( value );
		if(background != null) {
			background.recycle();
			background = null;
		}
		backgroundDrawable = null;
		backgroundBytes = content;
		if(listeners != null) {
			for(NoteChangeListener i: listeners) {
				i.onBackgroundChanged(content, getBackgroundDrawable());
			}
		}
		setDirty( true );
	}
	public void setTextView(TextView textView) {
		this.textView = textView;
	}
	public void replaceSelection(CharSequence replacement) {
		replaceText( getSelectionStart(), getSelectionEnd(), replacement);
	}
	/**
	 * Moves the attachment folder to match the new path, ignoring whether File.renameTo succeeded;
	 * the note file itself is only written under the new path on the next save.
	 */
	public synchronized void renameTo(String path) {
		if( this.path != null ) {
			String oldAttachDir = AttachElement.getFolderFor(this.path);
			String newAttachDir = AttachElement.getFolderFor(path);
			File source = new File(oldAttachDir);
			File dest = new File(newAttachDir);
			source.renameTo(dest);
		}
		this.path = path;
		setDirty(true);
		renamed = true;
	}
	public synchronized void setCreatedDate(Date value) {
		// Compared by milliseconds, so an equal date changes nothing and does not mark the note
		// dirty.
		if(value.getTime() != createdDate.getTime()) {
			createdDate = value;
			if(listeners != null) {
				for(NoteChangeListener i: listeners) {
					i.onCreatedChanged(createdDate, value);
				}
			}
			setDirty( true );
		}
	}
	public void replaceSelectionElements(List<NoteElement> selectedContent) {
		replaceWithUndo( getSelectionStart(), getSelectionEnd(), selectedContent );
	}
	public void setCallback(NoteListener value) {
		this.callback  = value;
	}
	public void notifyEvent(NoteEvent event) {
		history.record(event);
	}
	/**
	 * Existing elements are not rearranged; rewriteCodeElements does that.
	 */
	public void setDirection(Direction direction) {
		this.direction = direction;
	}
	public void addListener(NoteChangeListener value) {
		if(listeners == null)
			listeners = new ArrayList<NoteChangeListener>();
		listeners.add( value );
	}
	public void setSelection(SelectionRange selection) {
		this.selection = selection;
	}
	/**
	 * Appends at the end regardless of selection, bypassing insertElements and its code-element
	 * handling.
	 */
	public void appendElement(NoteElement el) {
		NoteElement single[] = { el };
		replaceWithUndo(elements.size(), elements.size(), Arrays.asList(single) );
	}
	public void setNotebookIndex(NoteIndex notebookIndex) {
		this.notebookIndex = notebookIndex;
	}
	/**
	 * Inserts a newline followed by as many spaces, in the given font, as the current line's
	 * leading spaces before the cursor, e.g. a line starting with two spaces gives a newline plus
	 * two spaces.
	 */
	public void indentNewLine(Font font) {
		List<NoteElement> replacement = new ArrayList<NoteElement>();
		replacement.add( new CharElement(this, '\n', null) );
		int cursor = getSelectionStart();
		List<NoteElement> contentTillCursor = elements.subList(0, cursor);
		int spaceCount = countTrailingSpaces(contentTillCursor);
	    	
	    // Add a newline indented like the current line.
	    for(int i = 0; i < spaceCount; i++) {
	        CharElement space = new CharElement(this, ' ', font);
	        replacement.add(space);
	    }
	    insertElements(replacement);
	}
	public void setEditing(boolean editing) {
		this.editing = editing;
	}
	public synchronized void setKeywords(String[] selectedTagStrings) {
		keywords  = selectedTagStrings;
		if(listeners != null)
			for(NoteChangeListener i: listeners) {
				i.onTagsChanged(selectedTagStrings);
			}
		setDirty( true );
	}
	/**
	 * Copies fromList into toList without its code elements, putting a code element at the start of every line.
	 * @param fromList elements to copy
	 * @param toList receives the result
	 * @param keepLeadingCode whether the first element starts a line
	 * @return Whether the note has a code direction
	 */
	public boolean splitCodeElements(List<NoteElement> fromList, List<NoteElement> toList, boolean keepLeadingCode) {
		// Trace with keepLeadingCode false on ['a','\n','b']: 'a', '\n', then code and 'b'; with
		// true, a code element comes first as well. A trailing newline adds a final code element.
		// The same code instance is reused at every line start.
		if(direction != Direction.UNDEFINED) {
			boolean lineStart = keepLeadingCode;
			NoteElement code = createCodeElement();
			for(NoteElement i: fromList) {
				if(lineStart) {
					toList.add( code );
				}
				char placeholder = i.getPlaceholder();
				if(!Direction.isCode(placeholder)) {
					toList.add( i );
				}
				
				if(placeholder == '\n') {
					lineStart = true;
				}else
					lineStart = false;
			}
			if(lineStart)
				toList.add( code );
			return true;
		}
		return false;
	}
	public char charAt(int index) {
		// Throws for indexes outside 0 to size-1.
		return elements.get(index).getPlaceholder();
	}
	public void replaceWithUndo(int begin, int end, List<NoteElement> replacements) {
		// Both ranges are copied before the change so the recorded action still holds the old
		// contents once the list is modified; the action is recorded before it is applied.
		ArrayList<NoteElement> removed = new ArrayList<NoteElement>();
		ArrayList<NoteElement> added = new ArrayList<NoteElement>();
		removed.addAll(elements.subList(begin, end));
		added.addAll(replacements);
		ReplaceRangeAction event = new ReplaceRangeAction(this, begin, added, removed);
		history.record(event);
		replaceElements(begin, end, replacements);
	}
	public synchronized void setModifiedDate(Date value) {
		if(value.getTime() != modifiedDate.getTime()) {
			modifiedDate = value;
			if(listeners != null) {
				for(NoteChangeListener i: listeners) {
					i.onModifiedChanged(modifiedDate, value);
				}
			}
		}
		// Sets dirty directly rather than through setDirty, which would overwrite the date just
		// set with the current time.
		dirty = true;
	}
	/**
	 * Replaces the selection. With a direction, inserted elements lose their code elements and
	 * gain one after each newline. If the current line lacks a leading code element, its text
	 * before the cursor is pulled into the replacement behind a new code element. For ['a','b']
	 * with cursor 2, inserting 'c' replaces 0 to 2 with [code,'a','b','c'].
	 */
	public void insertElements(List<NoteElement> inserted) {
		if(direction == Direction.UNDEFINED) {
			replaceSelectionElements(inserted);
		}else {
			ArrayList<NoteElement> replacements = new ArrayList<NoteElement>();
			splitCodeElements(inserted, replacements, false);
			int start = getSelectionStart();
			int end = getSelectionEnd();
			int lineStart = findLineStart(start);
			// Rewrite the line from its start when it does not begin with a code element.
			if(lineStart >= elements.size() || !Direction.isCode( charAt(lineStart) )) {
				replacements.addAll(0, elements.subList(lineStart, start));
				replacements.add(0, createCodeElement());
				start = lineStart;
			}
			replaceWithUndo(start, end, replacements);
		}
	}
	public void removeListener(NoteChangeListener value) {
		listeners.remove( value );
	}
	public void insertElement(NoteElement el) {
		insertElements( Arrays.asList(new NoteElement[] { el }) );
	}
	public synchronized void setPendingSave(boolean value) {
		settings.setEnabled(value);
	}
	public boolean isEditing() {
		return editing;
	}
	public Date getCreatedDate() {
		return createdDate;
	}
	/**
	 * Setting true stamps modifiedDate with the current time; false leaves it unchanged.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		if(this.dirty)
			modifiedDate = new Date();
	}
	@Override
	public void onChanged() {
		if(callback != null)
			callback.onChanged();
	}
	public Date getModifiedDate() {
		return modifiedDate;
	}
	/**
	 * Decoded lazily from backgroundBytes; when there are no bytes or decoding gives null, a blank
	 * bitmap is created and its PNG kept so the next save includes it.
	 */
	public Bitmap getBackground() {
		if(background == null && backgroundBytes != null) {
			background = ByteConverter.toBitmap(backgroundBytes);
		}
		if(background == null) {
			background = Storage.createBlankBitmap();
			backgroundBytes = ByteConverter.toPngBytes(background);
		}
		return background;
	}
	/**
	 * Cached until setBackground clears it; the cast relies on createBackgroundDrawable returning
	 * a PlaceholderDrawable.
	 */
	public Drawable getBackgroundDrawable() {
		if(backgroundDrawable == null) {
			backgroundDrawable = (PlaceholderDrawable) createBackgroundDrawable();
		}
		return backgroundDrawable;
	}
	/**
	 * Needs a non-null context for its resources; tiles mirrored on both axes.
	 */
	public Drawable createBackgroundDrawable() {
		if(backgroundBytes == null) {
			backgroundBytes = ByteConverter.toPngBytes(Storage.createBlankBitmap());
		}
		Resources resources = getContext().getResources();
		PlaceholderDrawable drawable = new PlaceholderDrawable(resources, backgroundBytes);
		drawable.setTileMode(Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
		return drawable;
	}
	/**
	 * Comes from the live SelectionRange when set, otherwise from settings, and is capped to size:
	 * 12 with 10 elements gives 10.
	 */
	public int getSelectionStart()  {
		int begin;
		if(selection != null) {
			begin = selection.getSelectionLeft();
		}
		else
			begin = getDefaultSelectionLeft();
		return Math.min(elements.size(), begin);
	}
	public int getSelectionEnd()  {
		int end;
		if(selection != null) {
			end = selection.getSelectionRight();
		}
		else
			end = getDefaultSelectionRight();
		return Math.min(elements.size(), end);
	}
	public List<NoteElement> getElements() {
		return elements;
	}
	/**
	 * The direction block is refreshed in place because setDirection does not mark the block
	 * stale. The notebook index is updated and dirty cleared only after writeFile returns without
	 * throwing.
	 */
	public synchronized void save() throws IOException {
		if(rootBlock == null || blockStale) {
			rootBlock = buildBlock();
			blockStale = false;
		}
		rootBlock.setContentForChildBlock(25, ByteConverter.toBytes(direction.name()));
		writeFile();
		if(notebookIndex != null)
			notebookIndex.addNote( this );
		dirty = false;
	}
	public synchronized void saveAttachments() throws IOException {
		// Live selection goes into settings first; when settings are dirty, only payloads of
		// elements still present are kept before settings are saved.
		syncSelection();
		if(settings.isDirty()) {
			List<String> activeAttachments = new LinkedList<String>();
			for(NoteElement i : elements) {
				if(i instanceof NoteContentSource) {
					NoteContentSource content = (NoteContentSource) i;
					String name = content.getName();
					activeAttachments.add(name);
				}
			}
			settings.retainAttachments(activeAttachments);
			settings.save();
		}
	}
	public synchronized void syncSelection() {
		if(selection != null) {
			settings.setSelectionStart( getSelectionStart() );
			settings.setSelectionEnd( getSelectionEnd() );
		}
	}
	public CharSequence getAllText() {
		return getText(0, elements.size() );
	}
	public String getPath() {
		return path;
	}
	public synchronized boolean isDirty() {
		return dirty;
	}
	public int getDefaultSelectionLeft() {
		return settings.getSelectionStart();
	}
	public int getDefaultSelectionRight() {
		return settings.getSelectionEnd();
	}
	public String[] getKeywords() {
		if(keywords == null) return new String[] {};
		return keywords;
	}
	/**
	 * Skips code elements and appends each CharElement's string form; a run of characters followed
	 * by a non-character element gets one newline, so ['a','b',image,'c'] gives "ab\nc".
	 */
	public String getPlainText() {
		boolean newLine = false;
		String content = "";
		for(NoteElement i : elements) {
			char iChar = i.getPlaceholder();
			if(Direction.isCode(iChar)) continue;
			if(i instanceof CharElement) {
				content += i;
				newLine = true;
			}else {
				if(newLine) {
					content += "\n";
				}
				newLine = false;
			}
		}
		return content;
	}
	public boolean isNew() {
		return newNote;
	}
	/**
	 * Uses the first trimmed line of plain text with each listed special character replaced by
	 * '_', shortened to fit the path limit. It then tries no suffix and then 1 to 9999 until the
	 * path is free or is the note's own. "Shop: list" becomes "Shop_ list.note", or "Shop_
	 * list1.note" if that exists; null when the line is empty or every name is taken.
	 */
	public String deriveFileName() {
		File source  = new File(getPath());
		File directory = source.getParentFile();
		final String plainText = getPlainText();
		String tokens[] = plainText.split("\n");
		String firstLine = "";
		if(tokens.length > 0)
			firstLine = tokens[0].trim();
		if(firstLine.length() > 0) {
			for(int i = 0; i < ("|\\?*<\":>+[]/'").length(); i++) {
				firstLine = firstLine.replace("|\\?*<\":>+[]/'".charAt(i), '_');
			}
			firstLine = trimToValidName(firstLine);
			boolean unique = false;
			int suffix = 0;
			for(int i = 0; i < 10000; i++, suffix++) {
				String postfix = suffix == 0 ? "" : Integer.toString(suffix);
				String attemptedName = firstLine + postfix;
				String dest = FileUtils.resolvePath(directory, attemptedName + ".note");
				boolean samePath = dest.equals( getPath() );
				File destFile = new File(dest);
				if(!samePath && destFile.exists()) {
					continue;
				}
				
				firstLine = attemptedName;
				unique = true;
				break;
			}
			if(unique && firstLine.length() > 0) {
				return FileUtils.resolvePath(directory, firstLine + ".note");
			}
		}
		return null;
	}
	public void undo() {
		history.undo();
	}
	public void redo() {
		history.redo();
	}
	public Note2 getNote() {
		return this;
	}
	public SelectionRange getSelection() {
		return selection;
	}
	public void runCommand(Command command) {
		notifyEvent(command);
	}
	public int getUndoCount() {
		// Reports the history position as the number of steps that can be undone.
		return history.getPosition();
	}
}
