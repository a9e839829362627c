/*
 * Final class with no members, so it provides no constants.
 */
package my.talnodor;

public final class PlaceholderIds {
}
