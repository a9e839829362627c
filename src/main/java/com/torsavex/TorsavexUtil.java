/*
 * Declares a final class with no fields or methods.
 */
package com.torsavex;

public final class TorsavexUtil {
}
