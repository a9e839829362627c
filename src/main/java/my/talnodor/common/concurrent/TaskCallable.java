package my.talnodor.common.concurrent;

import android.os.Process;

/**
 * Made for {@link AsyncTask}, this callable carries the parameters to the worker thread, marks the task as
 * invoked and posts the result of its background work.
 * @param <Params> the type of parameters used in this task
 * @param <Result> the type of result returned from executing this task
 */
class TaskCallable<Params, Result> extends WorkerTask<Params, Result> {
    final AsyncTask<Params, ?, Result> task;

    TaskCallable(AsyncTask<Params, ?, Result> task) {
        this.task = task;
    }

    @Override
    public Result call() {
        // Marked before the work starts, so postResultIfNotInvoked will not post a second result.
        task.taskInvoked.set(true);
        // Lowers the pool thread's priority for the background work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        return task.postResult(task.doInBackground(params));
    }
}
