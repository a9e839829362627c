/*
 * Lets ElementRefresher ask a note's text view to redraw itself.
 */
package my.talnodor;

public interface Refreshable {
    void refresh();
}
