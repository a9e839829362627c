/*
 * A mutable 3D point that can be written out as bytes and read back as three floats, in x, y, z
 * order.
 */
package my.talnodor.common.b;

import my.talnodor.common.ByteConverter;
import my.talnodor.common.ArrayUtils;

public class Point3 {
	public float x;
	public float y;
	public float z;
	
	public Point3(float x, float y, float z) {
		this.x=x; this.y=y; this.z=z;
	}
	private float readFloat(byte[] b, int offset) { return ByteConverter.readFloatAt(b, offset); }
	private byte[] floatToBytes(float f) { return ByteConverter.toBytes(f); }

	/**
	 * Reads x, y and z at offsets i, i+4 and i+8, in the same order toBytes writes them.
	 */
	public Point3(byte[] b, int i) {
		x=readFloat(b,i+0);
		y=readFloat(b,i+4);
		z=readFloat(b,i+8);
	}
	
	public byte[] toBytes() { 
		return ArrayUtils.concat(floatToBytes(x), floatToBytes(y), floatToBytes(z));
	}
	
	@Override
	public String toString() { return "P("+x+", "+y+","+z+")"; }
}
