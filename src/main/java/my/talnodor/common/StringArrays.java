package my.talnodor.common;

import android.database.Cursor;

import java.util.Collection;

public class StringArrays {
	public static String[] toArray(Collection<String> c) {
		return c.toArray(new String[0]);
	}

	/** Reads one column of every row and closes the cursor. */
	public static String[] readColumn(Cursor c, int column) {
		try {
			String[] result = new String[c.getCount()];
			int i = 0;
			while (c.moveToNext()) result[i++] = c.getString(column);
			return result;
		} finally {
			c.close();
		}
	}
}
