package my.talnodor.common.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A substitute for the default {@link android.os.AsyncTask}.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    /**
     * Indicates the current status of the task. Each status will be set only once during the lifetime of a task.
     */
    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED,
    }

    /**
     * A {@link java.util.concurrent.ThreadFactory} that assigns thread numbers to threads created
     */
    private static final ThreadFactory threadFactory = new AsyncTaskThreadFactory();

    /**
     * The queue from which all threads created in {@link #threadPoolExecutor} fetch their tasks
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);

    /**
     * The {@link java.util.concurrent.Executor} that carry out the real execution of tasks
     */
    public static final Executor threadPoolExecutor =
            new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory);

    /**
     * The executor that runs the submitted tasks one at a time, in submission order
     */
    public static final Executor serialExecutor = new SerialExecutor();

    /**
     * The handler that receives task-related messages sent from the workers
     */
    private static final InternalHandler handler = new InternalHandler();

    /**
     * The default executor all clients will use when executing those tasks using {@link #execute}
     */
    private static volatile Executor defaultExecutor = serialExecutor;
    /**
     * The internal status of this task
     */
    private volatile Status status = Status.PENDING;
    /**
     * Set by the worker as soon as it starts, so a second result is never posted for the same run.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    /**
     * The callable that runs {@link #doInBackground} and passes its result to {@link #postResult(Object)}
     */
    private final WorkerTask<Params, Result> worker = new TaskCallable(this);
    /**
     * A {@link java.util.concurrent.FutureTask} that combines the {@link #worker} with its corresponding result
     */
    private final FutureTask<Result> future = new TaskFuture(this, worker);

    /**
     * Called when the result is computed
     */
    final Result postResult(Result result) {
        // The message being sent will finally be treated within the handler
        handler.obtainMessage(InternalHandler.MESSAGE_POST_RESULT, new TaskResult<Result>(this, result)).sendToTarget();
        // The static handler is bound to the looper of the thread that first loaded this class, so
        // finish runs there. Returning the result also lets the future hold it.
        return result;
    }

    /**
     * Called from the handler to finish up this task. {@link #onPostExecute} or {@link #onCancelledWithResult} will
     * be called according to the state of this task.
     * @param result the result computed
     */
    final void finish(Result result) {
        // Cancellation is read from the future, so a task cancelled while running still reaches
        // here and gets onCancelledWithResult instead of onPostExecute.
        if (isCancelled()) {
            onCancelledWithResult(result);
        } else {
            onPostExecute(result);
        }
        // Status becomes FINISHED only after the callback returns, so inside onPostExecute it
        // still reads RUNNING.
        status = Status.FINISHED;
    }

    /**
     * The essential method a task should override. This method will be run in a worker thread.
     * @param params the 'parameters' this task was executed with
     * @return the 'result' of this task to be supplied to {@link #onPostExecute(Object)}
     */
    abstract protected Result doInBackground(Params... params);

    /**
     * Posts the result unless the worker has already been invoked and posted it itself
     */
    void postResultIfNotInvoked(Result result) {
        // Skips posting once the worker has started, since the worker posts its own result.
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    /**
     * Executes this task on the specified {@code executor}
     * @param executor the executor to execute this task on
     * @param params the 'parameters' that are supplied to {@link #doInBackground}
     * @return the task executed and running
     * @throws IllegalStateException if the task is being executed or has already been executed
     */
    @SuppressWarnings("CastToConcreteClass")
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        // A task runs once: RUNNING and FINISHED both reject a second call.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task" +
                            " can be executed only once)");
                default:
                    break;
            }
        }

        // Set before onPreExecute, so an execute call made from that callback is rejected.
        status = Status.RUNNING;
        // Runs on the calling thread, before anything is submitted.
        onPreExecute();

        // Stored before submission; handing the future to the executor makes them visible to the
        // worker thread.
        worker.params = params;
        // On threadPoolExecutor, five core threads run first, then up to ten tasks queue, then
        // threads grow to 128. Beyond that, submission throws RejectedExecutionException.
        executor.execute(future);

        return this;
    }

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     */
    protected void onPreExecute() {

    }

    /**
     * Runs on the UI thread after {@link #doInBackground}. The specified result is the value returned by
     * {@link #doInBackground}.
     * @param result the result of the operation computed by {@link #doInBackground}.
     */
    protected void onPostExecute(Result result) {

    }

    /**
     * Runs on the UI thread when this task has been cancelled and
     * {@link #doInBackground(Object[])} has finished.
     */
    protected void onCancelled() {

    }

    /**
     * By default the result is dropped and onCancelled is called.
     */
    protected void onCancelledWithResult(Result result) {
        onCancelled();
    }

    /**
     * Runs on the UI thread when progress values are posted to the handler.
     * @param values the values indicating progress
     */
    protected void onProgressUpdate(Progress... values) {

    }

    /**
     * Executes this task on the default executor, which runs tasks one at a time.
     * @param params the 'parameters' that are supplied to {@link #doInBackground}
     * @return the task executed and running
     * @throws IllegalStateException if the task is being executed or has already been executed
     */
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        // The default is serialExecutor, so tasks started this way run one after another.
        return executeOnExecutor(defaultExecutor, params);
    }

    public final boolean isCancelled() {
        // True once the future is cancelled, even while doInBackground is still running.
        return future.isCancelled();
    }
}
