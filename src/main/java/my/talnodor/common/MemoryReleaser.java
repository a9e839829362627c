/*
 * Declares one call that asks the implementer to release memory and return a boolean.
 */
package my.talnodor.common;

public interface MemoryReleaser {
	boolean releaseMemory();
}
