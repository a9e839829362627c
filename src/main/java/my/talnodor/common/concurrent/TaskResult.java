package my.talnodor.common.concurrent;

/**
 * Carries a task together with its result or progress values to the handler
 */
class TaskResult<Data> {
    // The result or progress values
    final Data[] data;
    // The task
    final AsyncTask task;

    /**
     * A result travels as a one-element array; progress may carry several values.
     */
    TaskResult(AsyncTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
