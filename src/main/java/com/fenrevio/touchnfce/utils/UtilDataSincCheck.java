/*
 * Compares the computer clock with the last received sync time held in StaticObjects. The
 * no-argument check does nothing when there is no sync data or no last-sync time. Otherwise it
 * queues two JavaFX alerts through Platform.runLater. The Long variant compares raw millisecond
 * values and throws instead, for callers that must stop.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;

import java.util.Date;

import javafx.application.Platform;

/*
Verifica se a data atual do computador e anterior a data da ultima sincronizacao.
Alerta isso como um problema
 */
public class UtilDataSincCheck {

    public static void checaDataPCVsUltSinc() {
        if (StaticObjects.getDadosSincronizacao() == null) {
            return;
        }
        if (StaticObjects.getDadosSincronizacao().getDataUltimaSincRec() == null) {
            return;
        }
        // The stored last-sync value is taken as epoch milliseconds, since it goes into new
        // Date(long).
        checaDataPCVsUltSinc(new Date(), new Date(StaticObjects.getDadosSincronizacao().getDataUltimaSincRec()));
    }

    private static void checaDataPCVsUltSinc(Date now, Date before) {
        // Equal times pass; only a clock strictly behind the last sync raises the warnings.
        if (now.before(before)) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    Alerts.showAlertInfo("Data atual e menor que a data da ultima sincronizacao. Isso pode indicar um problema na data/hora do seu computador. Data atual: "
                            + ToolDate.dateToStr(now) + " Data ult. sinc.: "
                            + ToolDate.dateToStr(before)
                    );
                    Alerts.showAlertInfo("VERIFIQUE A DATA/HORA DE SEU COMPUTADOR IMEDIATAMENTE, ANTES DE INICIAR O USO DO SISTEMA.");
                }
            });
        }
    }

    public static void checaDataPCVsUltSincThrowEx(Long now, Long before) throws Exception {
        // Both values are unboxed here, so neither may be null.
        if (now < before) {
            throw new Exception("Data atual e menor que a data da ultima sincronizacao. Isso pode indicar um problema na data/hora do seu computador. Data atual: "
                    + ToolDate.dateToStr(new Date(now))
                    + " Data ult. sinc.: "
                    + ToolDate.dateToStr(new Date(before)));
        }
    }

}
