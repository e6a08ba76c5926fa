/*
 * Base for background jobs run through an executor: call runs the subclass's execute, passes its
 * value to the optional callback's onFinish, then returns it.
 */
package com.fenrevio.touchnfce.tasks;

import java.util.concurrent.Callable;

public abstract class AppTask<V> implements Callable<V> {

    private TaskResult result;

    public AppTask(TaskResult result) {
        this.result = result;
    }

    @Override
    public final V call() throws Exception {
        // If execute throws, onFinish is skipped and the exception reaches whoever reads the
        // Future.
        V res = execute();
        if (result != null) {
            result.onFinish(res);
        }
        return res;
    }

    protected abstract V execute() throws Exception;
}
