package my.talnodor.common.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Very similar to the one in {@link android.os.AsyncTask}, this {@link java.util.concurrent.Executor} runs tasks asynchronously
 * in a serial manner. Sequential order of the submitted tasks is preserved.
 */
class SerialExecutor implements Executor {
    final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();
    Runnable active;

    /**
     * Asynchronously run the next runnable.
     */
    protected synchronized void scheduleNext() {
        // Also resets active to null when the queue is empty, so the next execute starts a new
        // chain.
        if ((active = tasks.poll()) != null) {
            AsyncTask.threadPoolExecutor.execute(active);
        }
    }

    @Override
    public synchronized void execute(Runnable runnable) {
        tasks.offer(new SerialRunnable(this, runnable));
        // Starts a run only when none is active; otherwise the finishing runnable schedules the
        // next one.
        if (active == null) {
            scheduleNext();
        }
    }
}
