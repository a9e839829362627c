package my.talnodor.common.concurrent;

import java.util.concurrent.Callable;

/**
 * A callable that carries the parameters of a task to the worker thread.
 * @param <Params> the type of parameters used in this task
 * @param <Result> the type of result returned from executing this task
 */
abstract class WorkerTask<Params, Result> implements Callable<Result> {
    /**
     * Set by executeOnExecutor before the task is submitted to an executor.
     */
    Params[] params;
}
