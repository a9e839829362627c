package com.amazon.device.ads;

/**
 * Abstracts the running of a task in a consistent manner for a class.
 */
interface TaskCallback {
    /**
     * Runs the task.
     */
    public void run();
}
