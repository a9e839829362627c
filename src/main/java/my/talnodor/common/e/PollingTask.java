/*
 * Shows the owner's progress dialog while a background thread checks the condition about once a
 * second, giving up after roughly five seconds. On success the condition's onDone runs. On
 * time-out its error message is shown as a long toast.
 */
package my.talnodor.common.e;

import android.os.AsyncTask;
import android.widget.Toast;

class PollingTask extends AsyncTask<Void, Void, Boolean> {
    PollingCondition condition;
    final ProgressTaskRunner owner;

    PollingTask(ProgressTaskRunner runner, PollingCondition condition) {
        this.owner = runner;
        this.condition = condition;
    }

    protected Boolean doInBackground(Void... params) {
        if (isCancelled()) return condition.isFinished();

        int i = 0;
        while (!condition.isFinished()) {
            // Counts the checks. After five sleeps i reaches 5 and the loop breaks, so the wait is
            // about five seconds before the final check.
            if (i++ >= 5) {
                // The process is much longer than expected, give up waiting
                break;
            }
            if (isCancelled()) return condition.isFinished();

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the result still reflects the condition at
                // that moment.
                return condition.isFinished();
            }
        }

        // Breaks out of the loop and reaches here either
        // due to time out or success
        return condition.isFinished();
    }

    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    protected void onPreExecute() {
        // If the condition already holds, the task is cancelled before the dialog shows, so
        // onPostExecute is skipped and onDone runs here instead.
        if (condition.isFinished()) {
            cancel(true);
            condition.onDone();
            return;
        }

        owner.dialog.show();
    }

    protected void handleResult(Boolean result) {
        owner.dialog.dismiss();

        if (result) {
            condition.onDone();
        } else {
            Toast.makeText(owner.context, condition.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
