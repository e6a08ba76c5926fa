/*
 * Quartz job that receives data through SincFactory.startSincRecebimento, passing a SincParams
 * built only from the shared sync data. Each run first honours the sincData property, then
 * requires both the configured and the fully-synchronized flag to equal 1. Every failure,
 * including Errors, is printed and shown as the same tray message.
 */
package com.fenrevio.touchnfce.scheduler;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorexceptions.exceptions.impl.zip.ExceptionZip;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.properties.PropertiesBD;
import com.fenrevio.touchnfce.sinc.receive.SincFactory;
import com.fenrevio.touchnfce.sinc.receive.SincParams;

import java.awt.TrayIcon;
import java.io.FileNotFoundException;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

@DisallowConcurrentExecution
public class SincRecTask implements StatefulJob {

    /**
     * Job key name; SchedulerUtil schedules this job only if the data was fully synchronized when
     * the scheduler was built.
     */
    public static String TASK_NAME = "task_receive_data";

    @Override
    public synchronized void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        // Same gate as the other jobs: an empty value runs the sync, a non-affirmative number
        // skips it, and a non-numeric value throws outside the try.
        String value = PropertiesBD.get().getSincData();
        if (ToolMethods.isStrWithData(value)) {
            if (!ToolMethods.isAffirmative(Short.valueOf(value))) {
                return;
            }
        }
        // Unlike SincEnvTask, this job does not call ConfPropertiesLoader.get() before reading
        // these flags.
        if ((StaticObjects.getDadosSincronizacao().getAppConfigurado() == 1)
                && (StaticObjects.getDadosSincronizacao().getSincronizadoCompeletamente() == 1)) {
            // Unlike the send and inconsistency parameters, no NFCeCaixa is passed here, only the
            // sync data.
            SincParams params = new SincParams(StaticObjects.getDadosSincronizacao());
            try {
                SincFactory.getInstance().startSincRecebimento(params);
            } catch (ExceptionIO | ExceptionReflection | ExceptionWebService | ExceptionDecodeHexString64 | ExceptionZip e) {
                ((ExceptionBase) e).printStackTrace();
                Main.get().showMessage("Erro", "Ocorreu um erro ao buscar as informações no servidor", TrayIcon.MessageType.ERROR);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Main.get().showMessage("Erro", "Ocorreu um erro ao buscar as informações no servidor", TrayIcon.MessageType.ERROR);
            } catch (ExceptionCertificado e) {
                e.printStackTrace();
                Main.get().showMessage("Erro", "Ocorreu um erro ao buscar as informações no servidor", TrayIcon.MessageType.ERROR);
            } catch (Throwable e) {
                // Catching Throwable also traps Errors, so no failure from startSincRecebimento
                // leaves execute.
                e.printStackTrace();
                Main.get().showMessage("Erro", "Ocorreu um erro ao buscar as informações no servidor", TrayIcon.MessageType.ERROR);
            }
        }
    }
}
