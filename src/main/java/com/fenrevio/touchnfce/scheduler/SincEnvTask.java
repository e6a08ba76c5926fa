/*
 * Quartz job that runs the send synchronization. On each run it checks the sincData property, then
 * the configured and fully-synchronized flags in StaticObjects. It then hands SincEnvFactory a
 * SincParamsSend built from the shared sync data and StaticObjects.getNFCeCaixa(). Failures inside
 * the sync are printed and shown as a tray error rather than rethrown, so the trigger keeps firing
 * on schedule.
 */
package com.fenrevio.touchnfce.scheduler;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;
import com.fenrevio.touchnfce.properties.PropertiesBD;
import com.fenrevio.touchnfce.sinc.send.SincEnvFactory;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;

import java.awt.TrayIcon;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * Quartz never runs two executions of this job key at once, so a slow send delays the next firing
 * instead of overlapping it.
 */
@DisallowConcurrentExecution
public class SincEnvTask implements StatefulJob {

    /**
     * Job name that SchedulerUtil puts in this job's key inside main_group.
     */
    public static String TASK_NAME = "task_env";

    @Override
    public synchronized void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        // An empty or missing sincData leaves the sync enabled, while a number that
        // ToolMethods.isAffirmative rejects skips this run. A non-numeric value makes
        // Short.valueOf throw NumberFormatException before the try block, so that exception leaves
        // execute.
        String value = PropertiesBD.get().getSincData();
        if (ToolMethods.isStrWithData(value)) {
            if (!ToolMethods.isAffirmative(Short.valueOf(value))) {
                return;
            }
        }
        ConfPropertiesLoader.get();
        // Both flags must equal 1 on every run. SchedulerUtil adds this job without checking them,
        // so the check here is the only one.
        if ((StaticObjects.getDadosSincronizacao().getAppConfigurado() == 1)
                && (StaticObjects.getDadosSincronizacao().getSincronizadoCompeletamente() == 1)) {
            // Parameters are read fresh from the shared StaticObjects state on each run, so
            // changes made since the last run are picked up.
            SincParamsSend params = new SincParamsSend(StaticObjects.getDadosSincronizacao(), StaticObjects.getNFCeCaixa());
            try {
                SincEnvFactory.getInstance().startSinc(params);
            } catch (ExceptionIO e) {
                e.printStackTrace();
                Main.get().showMessage("Erro", "Ocorreu um erro ao buscar as informações no servidor", TrayIcon.MessageType.ERROR);
            } catch (ExceptionReflection e) {
                e.printStackTrace();
                Main.get().showMessage("Erro", "Ocorreu um erro ao buscar as informações no servidor", TrayIcon.MessageType.ERROR);
            } catch (ExceptionWebService e) {
                e.printStackTrace();
                Main.get().showMessage("Erro", "Ocorreu um erro ao buscar as informações no servidor", TrayIcon.MessageType.ERROR);
            } catch (ExceptionDecodeHexString64 e) {
                e.printStackTrace();
                Main.get().showMessage("Erro", "Ocorreu um erro ao buscar as informações no servidor", TrayIcon.MessageType.ERROR);
            } catch (Exception e) {
                // Any other exception gets the same message with e.getMessage() appended directly
                // after it.
                e.printStackTrace();
                Main.get().showMessage("Erro", "Ocorreu um erro ao buscar as informações no servidor" + e.getMessage(), TrayIcon.MessageType.ERROR);
            }
        }
    }
}
