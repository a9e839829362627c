package my.talnodor.common.concurrent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Made for {@link AsyncTask}: posts the result when the worker never ran (e.g. the task was cancelled first).
 */
class TaskFuture<Result> extends FutureTask<Result> {
    final AsyncTask<?, ?, Result> task;

    TaskFuture(AsyncTask<?, ?, Result> task, WorkerTask<?, Result> worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        } catch (CancellationException e) {
            task.postResultIfNotInvoked(null);
        }
    }
}
