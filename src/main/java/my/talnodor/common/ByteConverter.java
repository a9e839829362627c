/*
 * Converts ints, floats, chars, booleans, dates and strings to bytes and back, using ByteBuffer's
 * default big-endian order. An int or float takes 4 bytes, a char 2, a boolean 1 and a date 8 (its
 * millisecond time). Strings are UTF-8 with no length prefix, so the caller must keep track of
 * each string's length. It also turns bitmaps into PNG bytes and back, and formats bytes as hex.
 */
package my.talnodor.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Date;

/**
 * Big-endian conversions between values and the bytes stored in note blocks.
 */
public class ByteConverter {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static byte[] toBytes(int v) { return ByteBuffer.allocate(4).putInt(v).array(); }
	public static byte[] toBytes(boolean v) { return new byte[] { (byte) (v ? 1 : 0) }; }
	public static byte[] toBytes(float v) { return ByteBuffer.allocate(4).putFloat(v).array(); }
	public static byte[] toBytes(char v) { return ByteBuffer.allocate(2).putChar(v).array(); }
	public static byte[] toBytes(Date v) { return ByteBuffer.allocate(8).putLong(v.getTime()).array(); }
	public static byte[] toBytes(String v) { return v.getBytes(UTF8); }

	/**
	 * Only the first four bytes are read; a longer array is accepted and the rest is ignored.
	 */
	public static int readInt(byte[] b) { return ByteBuffer.wrap(b).getInt(); }
	public static boolean readBoolean(byte[] b) { return b[0] != 0; }
	public static float readFloat(byte[] b) { return ByteBuffer.wrap(b).getFloat(); }
	/**
	 * The offset is absolute, so readFloatAt(b, 4) reads bytes 4 to 7 whatever their position in
	 * b.
	 */
	public static float readFloatAt(byte[] b, int offset) { return ByteBuffer.wrap(b).getFloat(offset); }
	public char readChar(byte[] b) { return ByteBuffer.wrap(b).getChar(); }
	public static Date readDate(byte[] b) { return new Date(ByteBuffer.wrap(b).getLong()); }
	/**
	 * A null array gives a null string instead of failing.
	 */
	public static String readString(byte[] b) { return b == null ? null : new String(b, UTF8); }

	public static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		// Masking with 0xff keeps a negative byte from being sign-extended, so -1 gives "ff"; each
		// byte always gives two digits.
		for (byte i : b) sb.append(String.format("%02x", i & 0xff));
		return sb.toString();
	}

	public static byte[] toPngBytes(Bitmap bitmap) {
		if (bitmap == null) return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 does not lower fidelity.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static Bitmap toBitmap(byte[] b) {
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
}
