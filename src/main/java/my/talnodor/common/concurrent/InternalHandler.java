/*
 * Runs task callbacks on the handler's thread: workers send messages carrying a TaskResult, and
 * each message is routed to its task by its kind.
 */
package my.talnodor.common.concurrent;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler {
    static final int MESSAGE_POST_RESULT = 1;
    static final int MESSAGE_POST_PROGRESS = 2;

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message message) {
        // Dispatches the result or the progress to the task that sent it
        TaskResult taskResult = (TaskResult)message.obj;

        switch (message.what) {
            case MESSAGE_POST_RESULT:
                // A result message holds one value, the task's result, and finish turns it into
                // the post-execute or cancel callback.
                taskResult.task.finish(taskResult.data[0]);
                break;
            case MESSAGE_POST_PROGRESS:
                // Progress messages carry the whole values array, which is spread back into the
                // callback's varargs.
                taskResult.task.onProgressUpdate((Object[]) taskResult.data);
                break;
            default:
                break;
        }
    }
}
