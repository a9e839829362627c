/*
 * Applies a font to the note view's current selection by running a FontCommand, then puts the same
 * selection back and notifies the note only when the command reports a change.
 */
package my.talnodor;

import my.talnodor.command.FontCommand;
import my.talnodor.text.style.Font;
import my.talnodor.text.style.Font.Field;
import my.talnodor.view.listener.StyleListener;

class FontSelectionApplier implements StyleListener {
    final Talnodor activity;

    FontSelectionApplier(Talnodor talnodor) {
        this.activity = talnodor;
    }

    @Override
    public boolean applyFont(Font font, Field... fields) {
        // The selection listener stays off while the command runs and the selection is restored,
        // so those moves do not reach it; it is turned back on before returning.
        this.activity.noteView.setSelectionChangedListenerEnabled(false);
        int selectionLeft = this.activity.noteView.getSelectionLeft();
        int selectionRight = this.activity.noteView.getSelectionRight();
        FontCommand fontCommand = new FontCommand(this.activity.note, selectionLeft, selectionRight, font, fields);
        boolean changed = fontCommand.execute();
        // Bounds were read before the command ran, so the selection is put back to them.
        this.activity.noteView.setSelection(selectionLeft, selectionRight);
        if (changed) {
            this.activity.note.notifyEvent(fontCommand);
        }
        this.activity.noteView.setSelectionChangedListenerEnabled(true);
        return changed;
    }
}
