/*
 * Declares one call that asks the implementer to release a bitmap and return a boolean.
 */
package my.talnodor.common;

public interface BitmapReleaser {
	boolean releaseBitmap();
}
