package my.talnodor;

import my.talnodor.view.ActionCallback;

/**
 * After a pinch-resize of the note, gives the tools the font of the selection.
 */
class NoteScaleHandler implements ActionCallback {
    final Talnodor activity;

    NoteScaleHandler(Talnodor talnodor) {
        this.activity = talnodor;
    }

    @Override
    public void onAction() {
        this.activity.takeSelectionFontSize();
    }
}
