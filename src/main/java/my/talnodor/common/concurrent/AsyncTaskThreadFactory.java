/*
 * Names each thread it creates with a running number, so pool threads can be told apart.
 */
package my.talnodor.common.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A ThreadFactory that just creates numbered threads
 */
class AsyncTaskThreadFactory implements ThreadFactory {
    /**
     * Starts at 1 and is atomic, because threads may be requested from several threads at once.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AsyncTask #" + threadNumber.getAndIncrement());
    }
}
