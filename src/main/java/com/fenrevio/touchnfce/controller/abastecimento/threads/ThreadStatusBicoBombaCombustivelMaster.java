/*
 * Polls the fuel automation controller every half second for the state of each pump nozzle, paints
 * each nozzle's on-screen label with a colour for that state, and stores the latest status code on
 * the nozzle's mapping object. When any managed machine is not marked as master, it also saves
 * those codes, with the pre-fill value, through ServiceNFCeStatusBicoBomba so other terminals can
 * read them. The loop runs until interrupt() or setContinueThread(false) clears the flag, or until
 * more than three cycles in a row fail. When the loop ends, the automation socket is disconnected.
 */
package com.fenrevio.touchnfce.controller.abastecimento.threads;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.ComunicadorResposta;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumStatus;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraStatusBombas;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.NFCeGerenMaqAbastecimento;
import com.fenrevio.touchnfce.model.NFCeStatusBicoBomba;
import com.fenrevio.touchnfce.modeltemp.DeParaBicoBomba;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeStatusBicoBomba;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javafx.application.Platform;

/**
 *
 * Thread para atualizar status do bico bomba.
 */
public class ThreadStatusBicoBombaCombustivelMaster extends Thread {

    /**
     * Shared style suffix added after every background colour, so labels keep the same size, font
     * and alignment whatever their state.
     */
    private static final String ONLY_TEXT_STYLE = "-fx-min-width:20;-fx-width:Infinity;-fx-font: 12pt \"Microsoft New Tai Lue\";-fx-font-weight: bold;-fx-alignment: center;";

    /**
     * Each entry pairs a nozzle with its label and holds the last status written by this thread;
     * the polling and error paths both update these entries in place.
     */
    List<DeParaBicoBomba> listDeParaBicos = new LinkedList<>();
    /**
     * Rows persisted for slave terminals. It starts as the list given by the caller, and
     * atualizaStatusBicoBombaSlave may replace it with rows loaded from the service or built from
     * listDeParaBicos.
     */
    private List<NFCeStatusBicoBomba> statusBicosSlave = new ArrayList<>();
    private Boolean continueThread;
    /**
     * Counts only consecutive failures, because every successful cycle sets it back to zero.
     */
    private int countErros = 0;

    public ThreadStatusBicoBombaCombustivelMaster(List<DeParaBicoBomba> listDeParaBicos, List<NFCeStatusBicoBomba> statusBicosSlave) {
        this.listDeParaBicos = listDeParaBicos;
        this.statusBicosSlave = statusBicosSlave;
        continueThread = true;
    }

    @Override
    public void run() {
        try {
            while (getContinueThread()) {
                try {
                    // Each cycle reads the controller, colours the labels and then persists for
                    // slaves, in that order, so the saved codes are the ones just set on the
                    // mappings.
                    ComunicadorResposta<LeituraStatusBombas> ret = UtilCentralAbastecimento.get().getStatuAtualBombas();
                    setColorLabelByStatusBicoBomba(ret.getResultado().getStatusBicos());
                    atualizaStatusBicoBombaSlave();
                    countErros = 0;
                } catch (Exception ex) {
                    colorAllGeneralError();
                    Alerts.showAlertErrorRunLater("Erro ao enviar comandos para automacao: " + ex.getMessage());
                    TLogger.get(getClass()).error(ex);
                    countErros++;
                    // The stop comes on the fourth failure in a row: the count goes 1, 2, 3, then
                    // 4 is greater than 3, which ends the loop. The 500 ms sleep is skipped on
                    // that last pass.
                    if (countErros > 3) {
                        Alerts.showAlertErrorRunLater("Apos falhas sucessivas, a sincronizacao com automacao sera interrompida. Reconecte na automação manualmente");
                        setContinueThread(false);
                        break;
                    }
                }
                // The sleep is the main point where interrupt() takes effect; the
                // InterruptedException leaves the loop through the outer catch.
                sleep(500);
            }
        } catch (InterruptedException ex) {
            TLogger.get(this.getClass()).error(ex);
        } finally {
            try {
                // This runs on every exit path: a cleared flag, the error limit or an
                // interruption.
                UtilCentralAbastecimento.get().disconnectSocketAutomacao();
            } catch (Exception ex) {
                TLogger.get(getClass()).error(ex);
            }
        }
    }

    @Override
    public void interrupt() {
        // The flag is cleared before the interrupt, so the loop also stops when the interrupt
        // arrives while a cycle is running rather than during sleep.
        setContinueThread(false);
        super.interrupt();
    }

    /**
     * Compares every status item with every mapping and uses the sequential number of each nozzle
     * to find its match. Label styles are queued with Platform.runLater because this runs off the
     * JavaFX thread, while the status code on the mapping is set at once.
     */
    private synchronized void setColorLabelByStatusBicoBomba(List statusBicos) {
        if (statusBicos != null && !statusBicos.isEmpty()) {
            for (Object o : statusBicos) {
                for (DeParaBicoBomba b : listDeParaBicos) {
                    Integer nrSequencial = 0;
                    char status = ' ';

                    // Items may be controller readings or persisted rows; any item that is not a
                    // reading is cast to NFCeStatusBicoBomba, and for those the first character of
                    // its status string is the code.
                    if (o instanceof LeituraStatusBombas.StatusBico) {
                        nrSequencial = ((LeituraStatusBombas.StatusBico) o).getNrSeqBico();
                        status = ((LeituraStatusBombas.StatusBico) o).getStatus().getCodigo();
                    } else {
                        nrSequencial = ((NFCeStatusBicoBomba) o).getBico().getNumeroSequencial();
                        status = ((NFCeStatusBicoBomba) o).getStatus().charAt(0);
                    }

                    if (b.getBico().getNumeroSequencial().equals(nrSequencial)) {
                        // When a nozzle's ativo flag is not 1, it is shown grey as not present or
                        // failed, whatever the controller reports.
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

    private void atualizaStatusBicoBombaSlave() {
        boolean possuiSlave = false;
        // Slave persistence happens only if some managed machine has an acessoMaster value other
        // than 1.
        for (NFCeGerenMaqAbastecimento ger : StaticObjects.getOpcoes().getGerenciamentoMaquinas()) {
            if (!ToolMethods.isEquals(ger.getAcessoMaster(), (short) 1)) {
                possuiSlave = true;
                break;
            }
        }
        if (!possuiSlave) {
            return;
        }

        // When the cache is empty, it is filled from the stored rows, if there are any.
        if (statusBicosSlave.isEmpty()) {
            ServiceNFCeStatusBicoBomba service = Main.getBean(ServiceNFCeStatusBicoBomba.class);
            List<NFCeStatusBicoBomba> statusBicos = service.getAll();
            if (statusBicos != null && !statusBicos.isEmpty()) {
                statusBicosSlave = statusBicos;
            }
        }

        List<NFCeStatusBicoBomba> aux = new ArrayList<>();
        // New rows are numbered from 1 in mapping order; for example, three mappings and no stored
        // rows give identifiers 1, 2 and 3.
        Long identificador = 1L;
        for (DeParaBicoBomba d : listDeParaBicos) {
            if (!statusBicosSlave.isEmpty()) {
                for (NFCeStatusBicoBomba n : statusBicosSlave) {
                    // Existing rows are updated in place at the first row whose nozzle equals the
                    // mapping's nozzle. A mapping with no such row adds nothing, because new rows
                    // are built only when the cache is empty.
                    if (n.getBico().equals(d.getBico())) {
                        n.setStatus(Character.toString(d.getStatus()));
                        n.setPreAbastecimento(d.getPreAbastecimento());
                        break;
                    }
                }
            } else {
                NFCeStatusBicoBomba newStatus = new NFCeStatusBicoBomba();
                newStatus.setIdentificador(identificador);
                newStatus.setBico(d.getBico());
                newStatus.setStatus(Character.toString(d.getStatus()));
                newStatus.setPreAbastecimento(d.getPreAbastecimento());
                aux.add(newStatus);
                identificador++;
            }

        }
        if (!aux.isEmpty()) {
            statusBicosSlave = aux;
        }

        ServiceNFCeStatusBicoBomba service = Main.getBean(ServiceNFCeStatusBicoBomba.class);
        // The whole cache is saved every cycle, whether it was updated or newly built.
        service.saveAll(statusBicosSlave);
    }

    public Boolean getContinueThread() {
        return continueThread;
    }

    public void setContinueThread(Boolean continueThread) {
        this.continueThread = continueThread;
    }

    private void colorAllGeneralError() {
        // When a cycle fails, every label turns orange, and every mapping is marked as not present
        // or failed.
        for (DeParaBicoBomba b : listDeParaBicos) {
            Platform.runLater(() -> b.getLabel().setStyle("-fx-text-fill: #FFFFFF ;-fx-background-color: orange;" + ONLY_TEXT_STYLE));
            b.setStatus(ConstEnumStatus.BOMBA_NAO_PRESENTE_OU_EM_FALHA.getCodigo());
        }
    }

}
