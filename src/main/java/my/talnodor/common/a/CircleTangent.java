package my.talnodor.common.a;

public class CircleTangent {
	/** 
	 * Returns true unless one circle contains the other, and writes out x1, y1, x2, y2 of  
	 * the points where an outer tangent line touches the two circles.
	 * 
	 * @param outputOffset marks the location to write the four numbers into
	 */
	public static boolean outerTangent(float c1x, float c1y, float c1r, float c2x, float c2y, float c2r, float[] output, int outputOffset) {
    	// if one circle is entirely contained in the other, there is no outer tangent
		double distanceSquared = (c1x-c2x)*(c1x-c2x) + (c1y-c2y)*(c1y-c2y);
		// This holds when the centres are closer than the difference of the radii, including equal
		// circles on the same centre, which would otherwise divide by a zero distance below.
		if (distanceSquared<=(c1r-c2r)*(c1r-c2r)) return false;
		
		// This value is positive, because coinciding centres were already rejected by the check
		// above.
		double distance = Math.sqrt(distanceSquared);
		double unx = (c2x-c1x) / distance;
		double uny = (c2y-c1y) / distance;
		
		// cosine of the angle between the line through the centers
		// and the direction from a center to its tangent point
		double distParallel = (c1r-c2r) / distance;
		
		// After the check above, |c1r-c2r| < distance, so this guard only catches rounding or NaN
		// input.
		if (distParallel * distParallel > 1) return false; // something wrong
		
		// the matching sine
		double side = Math.sqrt(Math.max(0, 1-distParallel*distParallel)); 
		
		// rotate the unit center-to-center direction to get the direction
		// from each center to its tangent point
		double tangentX = distParallel * unx + side * uny;
		// Rotating by the sine in one direction picks one of the two outer tangents; both tangent
		// points share this direction, so the line between them is the tangent.
		double tangentY = distParallel * uny - side * unx;
		
		// Writes four slots starting at outputOffset; the array needs at least outputOffset+4
		// elements.
		output[outputOffset++]=(float)(c1x + c1r * tangentX); 
		output[outputOffset++]=(float)(c1y + c1r * tangentY); 
		output[outputOffset++]=(float)(c2x + c2r * tangentX); 
		output[outputOffset++]=(float)(c2y + c2r * tangentY); 
		// Example: with circles at (0,0) r=2 and (10,0) r=1, the distance is 10, the cosine is 0.1
		// and the sine is about 0.995. This writes about (0.2,-1.99) and (10.1,-0.995).
		return true;
	}
}
