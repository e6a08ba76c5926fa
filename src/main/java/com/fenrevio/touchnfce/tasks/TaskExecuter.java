/*
 * Process-wide holder of one cached thread pool that runs app tasks and plain runnables; the pool
 * starts threads on demand and reuses idle ones.
 */
package com.fenrevio.touchnfce.tasks;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskExecuter {

    private final ThreadPoolExecutor executor;

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    private TaskExecuter() {
        this.executor = ((ThreadPoolExecutor) Executors.newCachedThreadPool());
    }

    private static TaskExecuter instance;

    public static TaskExecuter getInstance() {
        if (instance == null) {
            instance = new TaskExecuter();
        }
        return instance;
    }

    /**
     * Returns the Future so callers can wait on or cancel the task and read its value or
     * exception.
     */
    public Future addAndExecuteTask(AppTask callable) {
        return executor.submit(callable);
    }

    public void addAndExecuteTask(Runnable runnable) {
        executor.submit(runnable);
    }
}
