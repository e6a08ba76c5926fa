/*
 * Background poller that keeps a JavaFX table of pending pre-fuelings in step with the repository.
 * Every 500 ms it loads the pending list, sorts it by identificador in descending order, and on
 * the JavaFX thread adds new entries and removes those no longer pending. clearAbastecimentos
 * rebuilds the whole table; it and the loop coordinate through the volatile flags clearingData and
 * atualiza. interrupt also clears continueThread, so the loop ends.
 */
package com.fenrevio.touchnfce.controller.abastecimento.threads;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.NFCePreAbastecimento;
import com.fenrevio.touchnfce.service.impl.ServiceNFCePreAbastecimento;

import java.time.Duration;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.TableView;

public class ThreadShowAbastecimentosPendentes extends Thread {

    private final ServiceNFCePreAbastecimento serviceNFCePreAbastecimento;
    @FXML
    private final TableView<NFCePreAbastecimento> tableAbastecPendentes;
    private volatile boolean continueThread;
    private volatile boolean clearingData = false;
    /**
     * This is true while a poll pass is fetching and queuing its update. clearAbastecimentos waits
     * on it.
     */
    private volatile boolean atualiza;

    public ThreadShowAbastecimentosPendentes(final ServiceNFCePreAbastecimento serviceNFCePreAbastecimento,
            final TableView<NFCePreAbastecimento> tableAbastecPendentes) {

        this.serviceNFCePreAbastecimento = serviceNFCePreAbastecimento;
        this.tableAbastecPendentes = tableAbastecPendentes;

        continueThread = true;
    }

    @Override
    public void run() {
        try {
            while (isContinueThread()) {
                // While clearAbastecimentos runs, updates are skipped but the loop keeps polling. The
                // pass is marked before the check, so clearAbastecimentos either stops it here or
                // waits for it.
                atualiza = true;
                if (!isClearingData()) {
                    try {
                        // atualiza covers only the fetch and the queuing. The table change itself
                        // runs later on the JavaFX thread.
                        List<NFCePreAbastecimento> listOrdenada = getOrdenarListPreAbastecimento(serviceNFCePreAbastecimento.getRepository().getAbastecimentosPendentes());
                        // The table is compared and changed on the JavaFX thread.
                        Platform.runLater(() -> {
                            List<NFCePreAbastecimento> added = tableAbastecPendentes.getItems();
                            List<NFCePreAbastecimento> toAdd = new LinkedList<>();
                            List<NFCePreAbastecimento> toRem = new LinkedList<>();
                            for (NFCePreAbastecimento aux : listOrdenada) {
                                // Rows are matched with equals by a linear search, once per
                                // fetched row and once per shown row.
                                Optional<NFCePreAbastecimento> found = added.stream().filter((i) -> (i.equals(aux))).findFirst();
                                if (!found.isPresent()) {
                                    toAdd.add(aux);
                                }
                            }
                            for (NFCePreAbastecimento aux : added) {
                                Optional<NFCePreAbastecimento> found = listOrdenada.stream().filter((i) -> (i.equals(aux))).findFirst();
                                if (!found.isPresent()) {
                                    toRem.add(aux);
                                }
                            }
                            // New rows are appended at the end, so later rows break the sorted
                            // order. For example, a table showing 5, 3 becomes 5, 3, 6 when 6
                            // appears, until clearAbastecimentos reloads it.
                            tableAbastecPendentes.getItems().addAll(toAdd);
                            tableAbastecPendentes.getItems().removeAll(toRem);
                        });
                    } catch (Throwable ex) {
                        // Catching Throwable keeps the thread alive after a failed pass. While the
                        // failure lasts, the error is logged and an alert is shown again on every
                        // pass.
                        TLogger.get(getClass()).error(ex);
                        Alerts.showAlertErrorRunLater("Erro ao atualizar os pre abastecimentos: " + ex.getMessage());
                    }
                }
                // Reset on every path, also a skipped or failed pass, so that clearAbastecimentos
                // does not wait forever.
                atualiza = false;

                // An interrupt during this sleep throws InterruptedException, which ends the loop
                // through the outer catch.
                sleep(500);
            }
        } catch (InterruptedException ex) {
            TLogger.get(getClass()).error(ex);
        }
    }

    @Override
    public void interrupt() {
        // The flag is cleared first, so the loop also stops when the interrupt arrives while the
        // thread is not sleeping.
        setContinueThread(false);
        super.interrupt();
    }

    /**
     * Sorts the given list in place and returns that same list. Comparing n2 to n1 gives
     * descending order; for example, 7, 9, 8 becomes 9, 8, 7. A null list yields null.
     */
    private List getOrdenarListPreAbastecimento(List<NFCePreAbastecimento> aux) {
        if (aux != null) {
            Collections.sort(aux, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    NFCePreAbastecimento n1 = (NFCePreAbastecimento) o1;
                    NFCePreAbastecimento n2 = (NFCePreAbastecimento) o2;
                    return n2.getIdentificador().compareTo(n1.getIdentificador());
                }
            });
            return aux;
        }
        return null;
    }

    /**
     * This changes the table directly, so it belongs on the JavaFX thread. It raises clearingData,
     * so new passes skip their update, and busy-waits in 100 ns sleeps until a pass already in
     * progress finishes. It then reloads the full sorted list.
     */
    public void clearAbastecimentos() {
        try {
            setClearingData(true);
            while (atualiza) {
                sleep(Duration.ofNanos(100));
            }
            try {
                List<NFCePreAbastecimento> listOrdenada = getOrdenarListPreAbastecimento(serviceNFCePreAbastecimento.getRepository().getAbastecimentosPendentes());
                tableAbastecPendentes.getItems().clear();
                tableAbastecPendentes.getItems().addAll(listOrdenada);
                tableAbastecPendentes.refresh();
            } finally {
                // Lowering the flag in finally lets polling resume even when the fetch throws.
                setClearingData(false);
            }
        } catch (InterruptedException ex) {
            Logger.getLogger(ThreadShowAbastecimentosPendentes.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public boolean isContinueThread() {
        return continueThread;
    }

    public void setContinueThread(boolean continueThread) {
        this.continueThread = continueThread;
    }

    public boolean isClearingData() {
        return clearingData;
    }

    public void setClearingData(boolean clearingData) {
        this.clearingData = clearingData;
    }
}
