/*
 * One item of a note, either a typed character or a handwritten bitmap, tagged by its element
 * type, with hand-written serialization. The type is written first and decides what follows: a PNG
 * for handwriting, a single char for typed text, and nothing for image, audio or video.
 */
package my.talnodor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import my.talnodor.common.MarketingUtils;

public class NoteElem implements Externalizable
{
	public enum ElemType
	{	
		HANDWRITTEN
		,
		TYPED
		,
		IMAGE
		,
		AUDIO
		,
		VIDEO
		
	}

	private Bitmap mBitmap = null;
	public ElemType m_elem_type;
	private char m_char;


	public NoteElem(){
		mBitmap = null;
	}
	
	public NoteElem(char c){
		m_elem_type = ElemType.TYPED;
		m_char = c;
	}
	
	public NoteElem(Bitmap mBitmap) {
		m_elem_type = ElemType.HANDWRITTEN;
		this.mBitmap = mBitmap;
	}

	public Bitmap getBitmap() {
		if (mBitmap == null)
		{
			// With no bitmap stored, each call returns a new blank 32 by 32 bitmap using the
			// shared config.
			return Bitmap.createBitmap(32, 32, MarketingUtils.bitmapConfig);
		}
		else
		{
			return mBitmap;
		}
	}

	public char getChar() 
	{
		// Elements that are not typed report '_' instead of a character.
		char retVal = '_';
	
		switch(m_elem_type)
		{
			case TYPED:
			{
				retVal = m_char;
				break;
			}
		}
		return retVal;
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		
		m_elem_type = (ElemType)input.readObject();
		
		switch(m_elem_type)
		{	
			case HANDWRITTEN:
				mBitmap = BitmapFactory.decodeStream((InputStream)input);
				break;
			case TYPED:
				m_char = input.readChar();
		
		}
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		
		output.writeObject(m_elem_type);
		switch(m_elem_type)
		{	
			case HANDWRITTEN:
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, (ObjectOutputStream)output);
				break;
			case TYPED:
				output.writeChar(m_char);
		}
	}

}
