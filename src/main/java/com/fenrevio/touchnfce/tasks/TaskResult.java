/*
 * Callback a task reports to; onFinish runs on the pool thread.
 */
package com.fenrevio.touchnfce.tasks;

public interface TaskResult<T>{

    void onFinish(T result);
    void onError(T result, Exception ex);

}
