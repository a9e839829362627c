package my.talnodor.common.b;

import android.graphics.Rect;

public class AspectRatio {
	
	/**
     * Shrinks the size if the image exceeds the bounds in either dimension, while 
     * preserving the aspect ratio of the image.  
     *  
     * @param coords the width and the height of the image.
     */
	public static void fitWithin(Rect bounds, int[] coords) {  		
        int width = coords[0];
        int height = coords[1]; 
        // Images that already fit are left untouched and are never enlarged.
        if (width<=bounds.width() && height<=bounds.height()) return;
        
    	// invariants: width>boundsW || height>boundsH
    	float aspect = (float) height / (float) width;
    	// Both are height over width, so a relatively taller image is fitted to the bounds' height.
    	float boundsAspect = (float) bounds.height() / (float) bounds.width();
        if (aspect > boundsAspect) {
        	height = bounds.height();
            // Subtracting 0.5 before truncation rounds down, e.g. 99.7 gives 99 where plain
            // truncation would also give 99, and 100.2 gives 99.
            width = (int)((float)height / aspect - 0.5);
        } else {
            width = bounds.width();
            height = (int)(width * aspect - 0.5);
        }
        coords[0] =  width;
        coords[1] =  height;
    }
}
