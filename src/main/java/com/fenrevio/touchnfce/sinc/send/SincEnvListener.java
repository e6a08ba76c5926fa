/*
 * Callbacks the factory invokes around a full send run: before it starts, per sender while
 * counting and sending, and after it ends.
 */
package com.fenrevio.touchnfce.sinc.send;

import java.util.Date;
import java.util.List;

public interface SincEnvListener {

    public void beforeSincEnv(List<SincEnvBase> sincs);

    public void onSincDataSizeEnv(SincEnvBase sinc, double percent);

    public void onSincDataEnv(SincEnvBase sinc, double percent);

    /**
     * duration is in whole seconds; dateIn and dateEnd are the run's start and end.
     */
    public void afterSincEnv(List<SincEnvBase> sincs, Date dateIn, Date dateEnd, Long duration);
    
    public void onSincProgressItemRec(long progress);

}
