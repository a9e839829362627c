/*
 * Menu resource ids under type byte 0x0d: five consecutive entries, 0 to 4, in package 0x7f.
 */
package my.talnodor;

public final class MenuIds {
	
	public final static int talnodor = 0x7f0d0000;
	public final static int index_note_context_menu = 0x7f0d0001;
	public final static int index_notebook_context_menu = 0x7f0d0002;
	public final static int index_options_menu = 0x7f0d0003;
	public final static int sketch = 0x7f0d0004;
	
}
