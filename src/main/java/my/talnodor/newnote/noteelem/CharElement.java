/*
 * Represents one character of a note as an element. It writes the character as its block content,
 * and reads it back together with colour and size child blocks. When the element is drawn, only
 * the parts of its font that differ from the note's default font become Android text spans.
 */
package my.talnodor.newnote.noteelem;

import android.graphics.Typeface;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.List;

import my.talnodor.common.ByteConverter;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.block.Block;
import my.talnodor.text.style.Font;

public class CharElement extends NoteElement 
{

	public CharElement(Note2 note)
	{
		super(note);
	}

	public CharElement(Note2 note, char c)
	{
		this(note, c, null);
	}


	public CharElement(Note2 note, char c, Font _font)
	{	
		super(note, _font);
		setPlaceholder(c);
	}


	@Override
	protected int getElementType()
	{
		return 3;
	}

	


	/**
	 * The base class reads its part of the block first. The block content is then decoded as the
	 * placeholder character, and each child block is scanned; type 20 carries the font size as an
	 * int. Unknown child types fall through to default, so extra children do not stop loading.
	 */
	@Override
	public void loadFromBlock(Block block)
	{
		super.loadFromBlock(block);

		setPlaceholder((new ByteConverter()).readChar(block.getContent()));
				
		for (Block b: block)
		{
			int type = b.getType();
			byte[] body = b.getContent();
			
			switch(type)
			{
			// Child type 18 holds the text colour as an int.
			case 18:
				int color = ByteConverter.readInt(body);
				setForegroundColor(color);
				break;
			case 20:
				int fsize = ByteConverter.readInt(body);
				setFontSize(fsize);
				break;
			default:
				break;
			}
		}

	}


	/**
	 * Starts from the base block and replaces its content with the encoded character, the same
	 * bytes loadFromBlock decodes with readChar.
	 */
	@Override
	public Block toBlock()
	{
		Block block = super.toBlock();

		byte[] body = ByteConverter.toBytes(getPlaceholder());

		block.setContent(body);
						
		return block;
	}
    
	@Override
	public List<Object> getSpans() 
	{
		Font font = getFont();
		Font defFont = getNote().getFont();
		
		List<Object> spans = super.getSpans();
		
		int foreground = font.getForeground();
		// Whitespace gets no colour span, and a colour equal to the note's default foreground is
		// left to the default rendering.
		if((!Character.isWhitespace(getPlaceholder()) && foreground != defFont.getForeground()))
			spans.add(new ForegroundColorSpan(foreground));

		boolean bold = font.isBold();
		boolean italic = font.isItalic();
		int style = Typeface.NORMAL;
		if(bold && !italic)
			style = Typeface.BOLD;
	
		else if (bold && italic)
			style = Typeface.BOLD_ITALIC;

		else if (!bold && italic)
			style = Typeface.ITALIC;
		if(style != Typeface.NORMAL)
			spans.add(new StyleSpan(style));

		float sizeFac = font.getSize() - defFont.getSize();

		// The 0.1 tolerance absorbs float rounding, so only a real difference from the default
		// size adds a span. Example: size 20 at density 2.0 gives (int)(20 * 2.0 * 0.7) = 28
		// pixels.
		if(sizeFac < -0.1 || sizeFac > 0.1)
		{
			int sz = (int)(font.getSize() * getDensity() * 0.7);
			spans.add(new AbsoluteSizeSpan(sz));
		}

		return spans;

	}
	
	
	@Override
	public String toString(){
		// The empty-string concatenation turns the char into a one-character String.
		return ""+getPlaceholder();
	}

}
