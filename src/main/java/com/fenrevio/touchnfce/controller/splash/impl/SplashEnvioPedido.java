/*
 * Saves a pre-sale order and syncs it to the server as a background step. On success it offers
 * print options for the order, shows a toast, and then routes by two flags. With both set it opens
 * the delivery-control item screen and keeps the order. Otherwise it clears the order and returns
 * to pre-sale. The save runs before the sync, and a failure in either is logged and rethrown so
 * that errorTask shows it in an alert.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.ToastText;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.service.impl.ServicePedidoEnv;
import com.fenrevio.touchnfce.sinc.send.SincEnvFactory;
import com.fenrevio.touchnfce.utils.pedido.UtilPedido;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

public class SplashEnvioPedido extends SplashMain<Pedido> implements Initializable {

    private Pedido pedido;

    /**
     * The service is fetched from Main.getBean when each instance is constructed.
     */
    ServicePedidoEnv servicePedido = Main.getBean(ServicePedidoEnv.class);

    public SplashEnvioPedido(Pedido pedido) {
        this.setPedido(pedido);
    }

    @Override
    protected void successTask() {
        UtilPedido.showOpcaoImpressaoPreVenda(pedido);
        ToastText.makeText(Main.get().getPrimaryStage(), "Pré Venda Sincronizada com Sucesso", 2000, 100, 100);
        // Only when both the global option and the order's situation have value 1 does the flow
        // continue to item delivery control. In that branch StaticObjects.clearPedido is not
        // called, so the order stays available to that screen.
        if(verificaNecessidadeAtualizarItens()){
            Main.get().mudaTela(Controllers.CONTROLE_ENTREGA_ITENS_PEDIDO);
        }else{
            StaticObjects.clearPedido();
            Main.get().mudaTela(Controllers.PRE_VENDA);
        }        
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
        // The alert is posted to the JavaFX application thread with Platform.runLater instead of
        // being shown directly.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                Alerts.showAlertError("Erro ao Sincronizar a Pré Venda:\n\n" + workerStateEvent.getSource().getException().getMessage());
            }
        });
    }

    @Override
    protected Pedido call() throws Exception {
        try {
            servicePedido.save(
                    this.getPedido()
            );
            this.sincronizaPedido();
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        }
        // Returns null, so the order is only reachable through getPedido, not through the task
        // result.
        return null;
    }

    private void sincronizaPedido() throws ExceptionIO, ExceptionReflection, ExceptionWebService, ExceptionDecodeHexString64, InterruptedException, Exception {
        SincEnvFactory.getInstance().startSincPedido(pedido);
        // Holds the worker one second after starting the sync, delaying the return of call() and
        // the success handling by that pause.
        Thread.sleep(1000);
    }

    /**
     * Both values must equal short 1. Here a value of 0 in either the option or the situation's
     * flag sends the flow back to pre-sale.
     */
    private boolean verificaNecessidadeAtualizarItens(){
        return ToolMethods.isEquals(StaticObjects.getOpcoes().getGerarControleVendaPedido(), Short.valueOf((short) 1))
                &&
                ToolMethods.isEquals(pedido.getSituacaoPedidos().getGerarFinanceiroNFCe(), Short.valueOf((short) 1));
    }
    
    public Pedido getPedido() {
        return pedido;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }
}
