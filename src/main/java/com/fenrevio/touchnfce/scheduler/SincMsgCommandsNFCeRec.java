/*
 * Quartz job that calls SincFactory.startSincMsg whenever the app is configured and fully
 * synchronized. Unlike the other sync jobs, it ignores the sincData property.
 */
package com.fenrevio.touchnfce.scheduler;

import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;
import com.fenrevio.touchnfce.sinc.receive.SincFactory;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

@DisallowConcurrentExecution
public class SincMsgCommandsNFCeRec implements StatefulJob {

    /**
     * Job key name used by SchedulerUtil, which schedules this job every 180 seconds.
     */
    public static String TASK_NAME = "task_rec_mgs";

    @Override
    public synchronized void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        ConfPropertiesLoader.get();
        if ((StaticObjects.getDadosSincronizacao().getAppConfigurado() == 1)
                && (StaticObjects.getDadosSincronizacao().getSincronizadoCompeletamente() == 1)) {
            try {
                SincFactory.getInstance().startSincMsg();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
