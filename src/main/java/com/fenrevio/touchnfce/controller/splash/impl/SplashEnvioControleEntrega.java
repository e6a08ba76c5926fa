/*
 * Saves a delivery-control record and then pushes it to the server as a background step. On
 * success it shows a toast and returns to the pre-sale screen; on failure it shows an alert with
 * the exception message. The constructor stores the record, and call() runs the save before the
 * sync. If the save throws, the sync is skipped. Either failure is logged and rethrown so that
 * errorTask receives it. call() returns null, so this task yields no result value.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.ToastText;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.model.ControleEntregaNotaPropria;
import com.fenrevio.touchnfce.service.impl.ServiceControleEntregaNotaPropria;
import com.fenrevio.touchnfce.sinc.send.SincEnvFactory;

import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

public class SplashEnvioControleEntrega extends SplashMain<ControleEntregaNotaPropria> implements Initializable {

    private ControleEntregaNotaPropria controleEntregaNotaPropria;

    /**
     * Each instance fetches the service from Main.getBean when it is constructed, not when call()
     * runs.
     */
    ServiceControleEntregaNotaPropria serviceControleEntrega = Main.getBean(ServiceControleEntregaNotaPropria.class);

    public SplashEnvioControleEntrega(ControleEntregaNotaPropria controleEntregaNotaPropria) {
        this.setControleEntregaNotaPropria(controleEntregaNotaPropria);
    }

    @Override
    protected void successTask() {
        ToastText.makeText(Main.get().getPrimaryStage(), "Conrole de Entrega sincronizado com Sucesso", 2000, 100, 100);
        StaticObjects.clearPedido();
        // The held record is cleared only after a successful sync. A later call() on the same
        // instance would then pass null to save and to the sync.
        setControleEntregaNotaPropria(null);
        Main.get().mudaTela(Controllers.PRE_VENDA);
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
        Alerts.showAlertError("Erro ao Sincronizar o Controle de Entrega:\n\n" + workerStateEvent.getSource().getException().getMessage());
    }

    @Override
    protected ControleEntregaNotaPropria call() throws Exception {
        try {
            serviceControleEntrega.save(
                    this.getControleEntregaNotaPropria()
            );
            this.sincronizaControleEntrega();
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            // Rethrowing is what makes the worker fail, so errorTask can read the message from the
            // source's exception.
            throw ex;
        }
        return null;
    }

    private void sincronizaControleEntrega() throws ExceptionIO, ExceptionReflection, ExceptionWebService, ExceptionDecodeHexString64, InterruptedException, Exception {
        SincEnvFactory.getInstance().startSincControleEntrega(controleEntregaNotaPropria);
        // Holds the worker one second after starting the sync, so call() returns, and successTask
        // runs, only after that pause.
        Thread.sleep(1000);
    }

    public ControleEntregaNotaPropria getControleEntregaNotaPropria() {
        return controleEntregaNotaPropria;
    }

    public void setControleEntregaNotaPropria(ControleEntregaNotaPropria controleEntregaNotaPropria) {
        this.controleEntregaNotaPropria = controleEntregaNotaPropria;
    }
}
