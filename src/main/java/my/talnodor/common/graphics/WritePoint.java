/*
 * A PointF with an extra z value, read from bytes and written back in the same x, y, z order: the
 * byte constructor reads floats at offsets 0, 4 and 8 past the given offset, and toBytes joins the
 * three converted floats through ByteJoiner.
 */
package my.talnodor.common.graphics;

import android.graphics.PointF;

import my.talnodor.common.ByteConverter;
import my.talnodor.common.ByteJoiner;

/** 表記点、z値を持たせたPointF */
public class WritePoint extends PointF {
	
	public float z;

	public WritePoint(float x, float y, float z) {
		super(x,y);
		this.z = z;
	}

	public WritePoint(byte[] byteArray, int offset) {
		super();
		x = readFloat(byteArray, offset + 0);
		y = readFloat(byteArray, offset + 4);
		z = readFloat(byteArray, offset + 8);
	}
	private float readFloat(byte[] byteArray, int start) {
		return ByteConverter.toFloat(byteArray, start);
	}
	private byte[] floatToBytes(float value){
		return ByteConverter.toBytes(value);
	}
	public byte[] toBytes(){
		return ByteJoiner.join(
				floatToBytes(x), 
				floatToBytes(y),
				floatToBytes(z));
	}
	public String toString(){
		return "P(" + x + ", " + y + "," + z + ")";
	}
	

}
