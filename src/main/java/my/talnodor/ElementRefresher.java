/*
 * Runnable that a TraceElement gives its drawer as change listener; each run refreshes the note's
 * text view and saves the drawer's bytes.
 */
package my.talnodor;

import android.widget.TextView;

import my.talnodor.newnote.Note2;

class ElementRefresher implements Runnable {
    final TraceElement owner;

    ElementRefresher(TraceElement traceElement) {
        this.owner = traceElement;
    }

    @Override
    public void run() {
        Note2 note = this.owner.getNote();
        // Nothing happens when the element has no note or the note has no text view.
        if (note != null) {
            TextView textView = note.getTextView();
            if (textView != null) {
                if (textView instanceof Refreshable) {
                    ((Refreshable) textView).refresh();
                }
                // The key is the element name, the md5 of its serialized block.
                note.getSettings().putAttachment(this.owner.getName(), this.owner.traceDrawer.getCachedBytes());
            }
        }
    }
}
