/*
 * A line segment with public, mutable endpoints, plus static Euclidean distance helpers in double
 * and float; length delegates to the double version.
 */
package my.talnodor.common.a;

public class Segment {
	public double startX;
	public double startY;
	public double endX;
	public double endY;

	public Segment(double startX, double startY, double endX, double endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}
	
	// Static Methods /////
	public static double distance(double x1, double y1, double x2, double y2) {
		double dX = x1 - x2;
		double dY = y1 - y2;
		return Math.sqrt(dX * dX + dY * dY);
	}
	/**
	 * Differences are taken in float, and the square root is taken in double and then narrowed.
	 */
	public static float distance(float x1, float y1, float x2, float y2) {
		float dX = x1 - x2;
		float dY = y1 - y2;
		return (float) Math.sqrt(dX * dX + dY * dY);
	}
	// Objects Methods /////
	public double length() {
		return Segment.distance(startX, startY, endX, endY);
	}
}
