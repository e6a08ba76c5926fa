/*
 * Reads from the service, once a second, the nozzle status rows that the master thread saves, and
 * paints each nozzle's label to match. A row's status string is a single-character code written by
 * the master, and its first character picks the colour. Errors in a cycle are logged and the loop
 * goes on; only interrupt() or setContinueThread(false) stops it.
 */
package com.fenrevio.touchnfce.controller.abastecimento.threads;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumStatus;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraStatusBombas;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeStatusBicoBomba;
import com.fenrevio.touchnfce.modeltemp.DeParaBicoBomba;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeStatusBicoBomba;

import java.util.LinkedList;
import java.util.List;

import javafx.application.Platform;

/**
 *
 * Thread para atualizar status do bico bomba.
 */
public class ThreadStatusBicoBombaCombustivelSlave extends Thread {

    private static final String ONLY_TEXT_STYLE = "-fx-min-width:20;-fx-width:Infinity;-fx-font: 12pt \"Microsoft New Tai Lue\";-fx-font-weight: bold;-fx-alignment: center;";

    /**
     * Mappings from nozzle to label; the colouring step updates their labels and status codes in
     * place.
     */
    List<DeParaBicoBomba> listDeParaBicos = new LinkedList<>();
    private Boolean continueThread;

    public ThreadStatusBicoBombaCombustivelSlave(List<DeParaBicoBomba> listDeParaBicos) {
        this.listDeParaBicos = listDeParaBicos;
        continueThread = true;
    }

    @Override
    public void run() {
        try {
            while (getContinueThread()) {
                try {
                    // The service bean is looked up again every cycle, and no state is kept
                    // between cycles apart from what is on the mappings.
                    ServiceNFCeStatusBicoBomba service = Main.getBean(ServiceNFCeStatusBicoBomba.class);
                    List<NFCeStatusBicoBomba> statusBicos = service.getAll();
                    setColorLabelByStatusBicoBomba(statusBicos);
                } catch (Throwable ex) {
                    TLogger.get(getClass()).error(ex);
                }
                // The one-second sleep is where interrupt() normally ends the loop through the
                // outer catch.
                sleep(1000);
            }
        } catch (InterruptedException ex) {
            TLogger.get(this.getClass()).error(ex);
        }
    }

    @Override
    public void interrupt() {
        // The flag is cleared first, so the loop also ends when the interrupt comes in the middle
        // of a cycle.
        setContinueThread(false);
        super.interrupt();
    }

    /**
     * Every status item is compared with every mapping, and a match is made on the nozzle's
     * sequential number. Style changes go through Platform.runLater so they run on the JavaFX
     * thread, while the mapping's status code is set at once.
     */
    private synchronized void setColorLabelByStatusBicoBomba(List statusBicos) {
        if (statusBicos != null && !statusBicos.isEmpty()) {
            for (Object o : statusBicos) {
                for (DeParaBicoBomba b : listDeParaBicos) {
                    Integer nrSequencial = 0;
                    char status = ' ';

                    // The service returns NFCeStatusBicoBomba rows, so the else branch is the one
                    // taken here. It reads the first character of the stored status, which the
                    // master writes from a single character.
                    if (o instanceof LeituraStatusBombas.StatusBico) {
                        nrSequencial = ((LeituraStatusBombas.StatusBico) o).getNrSeqBico();
                        status = ((LeituraStatusBombas.StatusBico) o).getStatus().getCodigo();
                    } else {
                        nrSequencial = ((NFCeStatusBicoBomba) o).getBico().getNumeroSequencial();
                        status = ((NFCeStatusBicoBomba) o).getStatus().charAt(0);
                    }

                    if (b.getBico().getNumeroSequencial().equals(nrSequencial)) {
                        // A nozzle whose ativo flag is not 1 always shows grey and is stored as
                        // not present or failed.
                        if (!ToolMethods.isEquals(b.getBico().getAtivo(), (short) 1)) {
                            Platform.runLater(() -> b.getLabel().setStyle("-fx-text-fill: #FFFFFF ;-fx-background-color: gray;" + ONLY_TEXT_STYLE));
                            b.setStatus(ConstEnumStatus.BOMBA_NAO_PRESENTE_OU_EM_FALHA.getCodigo());
                        } else if (status == ConstEnumStatus.BOMBA_LIVRE_ABASTECIMENTOS.getCodigo()) {
                            Platform.runLater(() -> b.getLabel().setStyle("-fx-text-fill: #FFFFFF ;-fx-background-color: green;" + ONLY_TEXT_STYLE));
                            b.setStatus(ConstEnumStatus.BOMBA_LIVRE_ABASTECIMENTOS.getCodigo());
                        } else if (status == ConstEnumStatus.BOMBA_EM_ABASTECIMENTO.getCodigo()) {
                            Platform.runLater(() -> b.getLabel().setStyle("-fx-text-fill: #FFFFFF ;-fx-background-color: yellow;" + ONLY_TEXT_STYLE));
                            b.setStatus(ConstEnumStatus.BOMBA_EM_ABASTECIMENTO.getCodigo());
                        } else if (status == ConstEnumStatus.BOMBA_AGUARDANDO_LIBERACAO.getCodigo()) {
                            Platform.runLater(() -> b.getLabel().setStyle("-fx-text-fill: #FFFFFF ;-fx-background-color: orange;" + ONLY_TEXT_STYLE));
                            b.setStatus(ConstEnumStatus.BOMBA_AGUARDANDO_LIBERACAO.getCodigo());
                        } else if (status == ConstEnumStatus.BOMBA_CONCLUIU_ABASTECIMENTO.getCodigo()) {
                            Platform.runLater(() -> b.getLabel().setStyle("-fx-text-fill: #FFFFFF ;-fx-background-color: brown;" + ONLY_TEXT_STYLE));
                            b.setStatus(ConstEnumStatus.BOMBA_CONCLUIU_ABASTECIMENTO.getCodigo());
                        } else if (status == ConstEnumStatus.BOMBA_NAO_PRESENTE_OU_EM_FALHA.getCodigo()) {
                            Platform.runLater(() -> b.getLabel().setStyle("-fx-text-fill: #FFFFFF ;-fx-background-color: gray;" + ONLY_TEXT_STYLE));
                            b.setStatus(ConstEnumStatus.BOMBA_NAO_PRESENTE_OU_EM_FALHA.getCodigo());
                        } else if (status == ConstEnumStatus.BOMBA_PRONTA_ABASTECIMENTO.getCodigo()) {
                            Platform.runLater(() -> b.getLabel().setStyle("-fx-text-fill: #FFFFFF ;-fx-background-color: blue;" + ONLY_TEXT_STYLE));
                            b.setStatus(ConstEnumStatus.BOMBA_PRONTA_ABASTECIMENTO.getCodigo());
                        } else {
                            Platform.runLater(() -> b.getLabel().setStyle("-fx-text-fill: #FFFFFF ;-fx-background-color: red;" + ONLY_TEXT_STYLE));
                            b.setStatus(ConstEnumStatus.BOMBA_BLOQUEADA.getCodigo());
                        }
                    }
                }
            }
        }
    }

    public Boolean getContinueThread() {
        return continueThread;
    }

    public void setContinueThread(Boolean continueThread) {
        this.continueThread = continueThread;
    }

}
