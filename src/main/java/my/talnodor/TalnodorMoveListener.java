package my.talnodor;

import java.io.File;

import my.talnodor.dialog.FileRenameListener;

/**
 * After a file is renamed, moves the note from the old path to the new one; only on success does
 * the activity stop using a generated name.
 */
class TalnodorMoveListener implements FileRenameListener {
    final Talnodor activity;

    TalnodorMoveListener(Talnodor activity) {
        this.activity=activity;
    }

    @Override
    public void onRenamed(File from, File to) {
        if (Talnodor.renameNote(activity, from, to, true))
            activity.useGeneratedName=false;
    }
}
