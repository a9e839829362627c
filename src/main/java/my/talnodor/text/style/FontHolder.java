package my.talnodor.text.style;

/**
 * Marks the character of an object (e.g. a photo) that a tap selects as a whole.
 */
public class FontHolder {
}
