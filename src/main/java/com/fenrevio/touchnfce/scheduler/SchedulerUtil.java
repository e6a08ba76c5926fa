/*
 * Builds one Quartz scheduler and registers five periodic synchronization jobs on it: receive
 * data, receive messages, send, message commands and inconsistencies. getInstance hands out a
 * single lazily created SchedulerUtil. buildAndStart starts the scheduler and then adds each job
 * with its own trigger in the shared group main_group. Intervals are read in seconds from
 * StaticObjects.getOpcoes() and fall back to fixed values. The two receive jobs are added only if
 * StaticObjects reports the data as fully synchronized at that moment, and every trigger uses
 * startNow, so each job fires as soon as it is scheduled.
 */
package com.fenrevio.touchnfce.scheduler;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;

import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

public class SchedulerUtil {

    /**
     * Group shared by every trigger and job key here. Names inside it must stay distinct, because
     * Quartz's scheduleJob rejects a key that already exists.
     */
    private static final String GROUP_TASK = "main_group";
    /**
     * Created on the first getInstance call. The private constructor leaves getInstance as the
     * only way to obtain it.
     */
    private static SchedulerUtil instance;
    SchedulerFactory schedulerFactory;
    Scheduler scheduler;

    /**
     * StdSchedulerFactory with no arguments loads Quartz's default configuration when getScheduler
     * is first called.
     */
    private SchedulerUtil() {
        this.schedulerFactory = new StdSchedulerFactory();
    }

    public static SchedulerUtil getInstance() {
        if (instance == null) {
            instance = new SchedulerUtil();
        }
        return instance;
    }

    /**
     * The factory returns the same named scheduler on repeated calls, so isStarted reflects an
     * earlier start. Returning early then keeps a second call from scheduling the same keys again,
     * which Quartz would reject.
     */
    public void buildAndStart() throws SchedulerException {
        this.scheduler = schedulerFactory.getScheduler();
        if (scheduler.isStarted()) {
            return;
        }
        // The scheduler is started before any job is added, so each startNow trigger fires its
        // first run as soon as its scheduleJob call returns.
        this.scheduler.start();
        addTaskReceive();
        addTaskReceiveMsg();
        addTaskEnv();
        addTaskMsgNFCeCommands();
        addTaskInconsitencias();
    }

    /**
     * Schedules SincRecTask. The fully-synchronized check runs only here, at build time. If it is
     * false, no receive job exists on this scheduler, because later buildAndStart calls return
     * early once it is running.
     */
    private void addTaskReceive() throws SchedulerException {
        //region Cria o trigger
        Integer time = null;
        if ((StaticObjects.getDadosSincronizacao() != null) && ToolMethods.isEquals(StaticObjects.getDadosSincronizacao().getSincronizadoCompeletamente(), Short.valueOf("1"))) {
            if (time == null || time <= 0) {
                if (StaticObjects.getOpcoes() != null) {
                    // The option value is used directly as seconds by withIntervalInSeconds. A
                    // null or non-positive value falls back to 300 seconds.
                    time = StaticObjects.getOpcoes().getTempoSegSincRec();
                }
            }
            if (time == null || time <= 0) {
                time = 60 * 5; //a cada cinco minutos.
            }
            Trigger trigger = TriggerBuilder.newTrigger()
                    .withIdentity("triggerreceive", GROUP_TASK)
                    .startNow()
                    .withSchedule(
                            SimpleScheduleBuilder.simpleSchedule()
                                    .withIntervalInSeconds(time)
                                    .repeatForever()
                    )
                    .build();
            //endregion
            //region Cria JOB
            JobDetail job = JobBuilder
                    .newJob(SincRecTask.class)
                    .withIdentity(SincRecTask.TASK_NAME, GROUP_TASK)
                    .build();

            // Stores the job together with its trigger; the job's key name is
            // SincRecTask.TASK_NAME.
            scheduler.scheduleJob(job, trigger);
        }
        //endregion
    }

    /**
     * Schedules SincMsgCommandsNFCeRec under the same fully-synchronized condition as
     * addTaskReceive, but at a fixed 180-second interval that no option changes.
     */
    private void addTaskReceiveMsg() throws SchedulerException {
        //region Cria o trigger
        Integer time = null;
        if ((StaticObjects.getDadosSincronizacao() != null) && ToolMethods.isEquals(StaticObjects.getDadosSincronizacao().getSincronizadoCompeletamente(), Short.valueOf("1"))) {

            time = 60 * 3;// a cada 3 minutos

            Trigger trigger = TriggerBuilder.newTrigger()
                    .withIdentity("triggerreceivemsg", GROUP_TASK)
                    .startNow()
                    .withSchedule(
                            SimpleScheduleBuilder.simpleSchedule()
                                    .withIntervalInSeconds(time)
                                    .repeatForever()
                    )
                    .build();
            //endregion
            //region Cria JOB
            JobDetail job = JobBuilder
                    .newJob(SincMsgCommandsNFCeRec.class)
                    .withIdentity(SincMsgCommandsNFCeRec.TASK_NAME, GROUP_TASK)
                    .build();

            scheduler.scheduleJob(job, trigger);
        }
        //endregion
    }

    /**
     * Schedules TaskMsgCommandsNFCe at half the receive interval. Unlike addTaskReceive, it does
     * not depend on the synchronization state.
     */
    private void addTaskMsgNFCeCommands() throws SchedulerException {
        //region Cria o trigger
        Integer time = null;
        if (time == null || time <= 0) {
            if (StaticObjects.getOpcoes() != null) {
                time = StaticObjects.getOpcoes().getTempoSegSincRec();
            }
        }

        if (time == null || time <= 0) {
            time = 60 * 5; //a cada cinco minutos.
        }

        // Integer division rounds down: the default 300 gives 150 seconds, and a configured 61
        // gives 30.
        time = (time / 2); //Determina 1/2 tempo da constante de recebimento.

        Trigger trigger = TriggerBuilder.newTrigger()
                .withIdentity("triggermsg", GROUP_TASK)
                .startNow()
                .withSchedule(
                        SimpleScheduleBuilder.simpleSchedule()
                                .withIntervalInSeconds(time)
                                .repeatForever()
                )
                .build();
        //endregion
        //region Cria JOB
        JobDetail job = JobBuilder
                .newJob(TaskMsgCommandsNFCe.class)
                .withIdentity(TaskMsgCommandsNFCe.TASK_NAME, GROUP_TASK)
                .build();

        // The job key name comes from TaskMsgCommandsNFCe.TASK_NAME, and the trigger is named
        // triggermsg, so neither clashes with the other jobs in main_group.
        scheduler.scheduleJob(job, trigger);
        //endregion
    }

    /**
     * Schedules SincEnvTask from getTempoSegSincEnvio, falling back to 300 seconds. It is added
     * whatever the synchronization state; the task checks the flags itself on each run.
     */
    private void addTaskEnv() throws SchedulerException {
        //region Cria o trigger
        Integer time = null;
        if (time == null || time <= 0) {
            if (StaticObjects.getOpcoes() != null) {
                time = StaticObjects.getOpcoes().getTempoSegSincEnvio();
            }
        }
        if (time == null || time <= 0) {
            time = 60 * 5; //a cada cinco minutos.
        }
        Trigger trigger = TriggerBuilder.newTrigger()
                .withIdentity("triggerenv", GROUP_TASK)
                .startNow()
                .withSchedule(
                        SimpleScheduleBuilder.simpleSchedule()
                                .withIntervalInSeconds(time)
                                .repeatForever()
                )
                .build();
        //endregion
        //region Cria JOB
        JobDetail job = JobBuilder
                .newJob(SincEnvTask.class)
                .withIdentity(SincEnvTask.TASK_NAME, GROUP_TASK)
                .build();

        scheduler.scheduleJob(job, trigger);
        //endregion
    }

    /**
     * Schedules SincIncTask from getTempoSegSincInc. Unlike the other jobs, it has no fallback
     * interval.
     */
    private void addTaskInconsitencias() throws SchedulerException {
        //region Cria o trigger
        Integer time = null;
        if (time == null || time <= 0) {
            if (StaticObjects.getOpcoes() != null) {
                time = StaticObjects.getOpcoes().getTempoSegSincInc();
            }
        }

        // Sem tempo configurado a tarefa de inconsistências não é agendada
        if (time != null && time > 0) {
            // repeatForever sets no repeat count, so the job keeps firing at this interval for as
            // long as the scheduler runs.
            Trigger trigger = TriggerBuilder.newTrigger()
                    .withIdentity("triggerinc", GROUP_TASK)
                    .startNow()
                    .withSchedule(
                            SimpleScheduleBuilder.simpleSchedule()
                                    .withIntervalInSeconds(time)
                                    .repeatForever()
                    )
                    .build();
            //endregion
            //region Cria JOB
            JobDetail job = JobBuilder
                    .newJob(SincIncTask.class)
                    .withIdentity(SincIncTask.TASK_NAME, GROUP_TASK)
                    .build();

            scheduler.scheduleJob(job, trigger);
            //endregion
        }

    }

}
