package my.talnodor.common.e;

/**
 * A condition for {@link PollingTask} indicating whether the task is finished
 */
public interface PollingCondition {
    /**
     * Checks if the task to be finished is finished
     * @return the condition of the current task
     */
    boolean isFinished();

    /**
     * Called when the task is finished
     */
    void onDone();

    /**
     * Retrieves the error message when the task is not done after apparently sufficient time (here 5 seconds)
     */
    String getErrorMessage();
}
