/*
 * Enumerates NA, STYLUS_ONLY and STYLUS_AND_FINGER as stylus support states.
 */
package my.talnodor.common.view.touch;

public enum StylusSupportStatus {
	NA, STYLUS_ONLY, STYLUS_AND_FINGER;
}
