package my.talnodor.common.e;

import android.app.ProgressDialog;
import android.content.Context;

import my.talnodor.common.concurrent.AsyncRunner;

/**
 * A runner that shows a progress dialog while it waits for the given task
 */
public class ProgressTaskRunner {
    Context context;
    ProgressDialog dialog;

    public ProgressTaskRunner(Context context) {
        this.context = context;
        // One dialog is reused for every task run with this runner.
        dialog = new ProgressDialog(context);
    }

    /**
     * Shows a dialog until given task finishes or fails
     * @param condition condition of the task
     */
    public void runTask(PollingCondition condition) {
        // Runs on the platform thread pool, so several polls can overlap.
        AsyncRunner.executeCompat(new PollingTask(this, condition));
    }
}
