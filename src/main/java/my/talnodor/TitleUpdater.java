package my.talnodor;

import my.talnodor.common.MarketingUtils;
import my.talnodor.common.io.FileUtils;

/**
 * Runnable that sets the activity title to the underlined file name taken from the current note's
 * path; with no note loaded, the title stays as it was.
 */
class TitleUpdater implements Runnable {
    final Talnodor activity;

    TitleUpdater(Talnodor activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        if (activity.note != null) {
            String name=FileUtils.getFileName(activity.note.getPath(), false);
            CharSequence title=MarketingUtils.underline(name);
            activity.setTitle(title);
        }
    }
}
