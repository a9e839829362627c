/*
 * Stores a note as a list of elements plus creator, dates, location, background colour or image,
 * and grid settings, and serializes it by hand. writeExternal and readExternal must handle the
 * same fields in the same order, so a new field has to go into both at the same position. The
 * background image goes last, as a PNG written straight into the stream.
 */
package my.talnodor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class Note implements Externalizable
{
	enum GridStyle
	{
		HORIZONTAL
		,
		VERTICAL
		,
		BOTH
	}

	/**
	 * Elements in note order, written as one object, so each element must itself be serializable.
	 */
	public ArrayList<NoteElem> m_note_elems = new ArrayList<NoteElem>();
	public String m_creator = "";
	public Date m_created_date = new Date();
	public Date m_last_modified_date = new Date();
	public NoteLocation m_location;	
	public Color m_background_color;
	public Bitmap m_background;
	public boolean m_have_custom_background = true;
	public GridStyle m_grid_style = GridStyle.HORIZONTAL;
	public Color m_grid_color;
	
	
	public Note(ArrayList<NoteElem> note_elems)
	{
		// The given list is kept, not copied, so later changes to it show in the note.
		m_note_elems = note_elems;
	}

	public Note(){}

	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		
		m_note_elems = (ArrayList<NoteElem>) (input.readObject());
		m_creator = (String) (input.readObject());
		m_created_date = (Date) (input.readObject());
		m_last_modified_date = (Date) (input.readObject());
		m_location = (NoteLocation) (input.readObject());
		m_background_color = (Color) (input.readObject());
		m_grid_style = (GridStyle) (input.readObject());
		m_grid_color = (Color) (input.readObject());

		if(m_have_custom_background)
		{
			// The image is decoded from whatever remains of the stream, so it has to stay the last
			// thing read.
			m_background = BitmapFactory.decodeStream((InputStream)input);
		}
	}

	public void setBackGroundImg(Bitmap image){
		m_have_custom_background = true;
		m_background = image;
	}
	
	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		
		output.writeObject(m_note_elems);
		output.writeObject(m_creator);
		output.writeObject(m_created_date);
		output.writeObject(m_last_modified_date);
		output.writeObject(m_location);
		output.writeObject(m_background_color);
		output.writeObject(m_grid_style);
		output.writeObject(m_grid_color);
		
		if(m_background!=null){
			// Written after all object fields as a PNG at quality 100.
			m_background.compress(Bitmap.CompressFormat.PNG, 100, (ObjectOutputStream)output);
			Log.v("Note", "background writen!");
		}

	}

}
