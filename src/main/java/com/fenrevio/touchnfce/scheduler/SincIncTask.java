/*
 * Quartz job that runs the inconsistency synchronization. It is gated first by the sincData
 * property, then by the configured and fully-synchronized flags. It then passes SincIncFactory a
 * SincParamsInc made from StaticObjects' sync data and getNFCeCaixa(). Errors in the sync are
 * printed and raised as a tray error without being rethrown, so later firings still run.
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
import com.fenrevio.touchnfce.sinc.inconsistencia.SincIncFactory;
import com.fenrevio.touchnfce.sinc.inconsistencia.SincParamsInc;

import java.awt.TrayIcon;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * Prevents overlapping runs of this job key; a firing that comes while a run is still going waits
 * for it to finish.
 */
@DisallowConcurrentExecution
public class SincIncTask implements StatefulJob {

    /**
     * Key name for this job; SchedulerUtil registers it only when getTempoSegSincInc is above
     * zero.
     */
    public static String TASK_NAME = "task_inc";

    @Override
    public synchronized void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        // No value keeps the sync enabled, and a rejected number ends the run. Text that is not a
        // number throws from Short.valueOf outside the try, so it is not turned into a tray
        // message.
        String value = PropertiesBD.get().getSincData();
        if (ToolMethods.isStrWithData(value)) {
            if (!ToolMethods.isAffirmative(Short.valueOf(value))) {
                return;
            }
        }
        ConfPropertiesLoader.get();
        // The flags are checked again on every firing, so the job skips its work while the app is
        // unconfigured or not fully synchronized.
        if ((StaticObjects.getDadosSincronizacao().getAppConfigurado() == 1)
                && (StaticObjects.getDadosSincronizacao().getSincronizadoCompeletamente() == 1)) {
            SincParamsInc params = new SincParamsInc(StaticObjects.getDadosSincronizacao(), StaticObjects.getNFCeCaixa());
            try {
                SincIncFactory.getInstance().startSinc(params);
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
                // The catch-all is the only handler that shows the exception's own message,
                // appended right after the fixed text.
                e.printStackTrace();
                Main.get().showMessage("Erro", "Ocorreu um erro ao buscar as informações no servidor" + e.getMessage(), TrayIcon.MessageType.ERROR);
            }
        }
    }
}
