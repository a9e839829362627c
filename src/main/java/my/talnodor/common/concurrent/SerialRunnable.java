package my.talnodor.common.concurrent;

/**
 * Wraps a runnable so that the executor schedules the next one after it has run.
 */
class SerialRunnable implements Runnable {
    private final Runnable runnable;
    final SerialExecutor executor;

    SerialRunnable(SerialExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // The finally block schedules the next task even if this one throws, so the queue keeps
        // moving.
        try {
            runnable.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
