/*
 * Type of a note's location field; it holds no data.
 */
package my.talnodor;

public class NoteLocation
{
}
