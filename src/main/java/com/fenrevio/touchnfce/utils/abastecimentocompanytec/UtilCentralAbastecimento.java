/*
 * Serializes every exchange with a fuel-pump automation controller through one shared
 * communicator, and stores and prints the meter readings and calibration records taken from it.
 * The single instance keeps three pieces of shared state: the communicator, the socketLiberado
 * flag and the donoSocket owner thread. Most command methods follow the same order:
 * checkAndConectAutomacao makes sure a live connection exists, waitForSocketAndBlock claims the
 * flag for the calling thread, one command goes out, and freeSocket in the finally block releases
 * the claim. Higher-level routines such as createAndSaveEncerranteAbastecimento and
 * gerarAfericaoPreAbastecimento chain several of these single-command calls, each with its own
 * claim, and combine the replies with data from service beans. isControlMaster compares this
 * machine's hardware address with the configured machine list.
 */
package com.fenrevio.touchnfce.utils.abastecimentocompanytec;

import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.constants.EnumConstantsStatus;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.ComunicadorResposta;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.ComunicadorCompanytec;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumEquipamentos;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumModoLeitura;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumModos;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumTipoPreco;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.ComunicadorTipoEquipamento;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraAbastecimento;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraAbastecimentoByRegistro;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraAbastecimentoSimples;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraStatusBombas;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.exceptions.ExceptionAutomacaoPosto;
import com.fenrevio.touchnfce.model.BicoBombaCombustivel;
import com.fenrevio.touchnfce.model.BombaCombustivel;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeAfericaoPreAbastecimento;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.model.NFCeGerenMaqAbastecimento;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCePreAbastecimento;
import com.fenrevio.touchnfce.print.impl.PrintAfericaoAbastecimento;
import com.fenrevio.touchnfce.service.impl.ServiceBicoBombaCombustivel;
import com.fenrevio.touchnfce.service.impl.ServiceBombaCombustivel;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeAfericaoPreAbastecimento;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.utils.UtilAbastecimento;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeSerial;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.application.Platform;

/**
 * All synchronized methods lock on the single instance, so tryBlockSocket, freeSocket,
 * setSocketLiberado, connectSocketAutomacao and checkAndConectAutomacao exclude each other. The
 * command methods themselves are not synchronized and coordinate only through the flag.
 */
public class UtilCentralAbastecimento {

    /**
     * Poll interval in milliseconds. waitForSocketAndBlock uses it between claim attempts, and
     * connectSocketAutomacao uses it while waiting for the owner to clear.
     */
    private static final long SLEEP_TIME = 250;
    /**
     * Upper bound in milliseconds on the total polling time in waitForSocketAndBlock before it
     * gives up with ExceptionAutomacaoPosto.
     */
    private static final long MAX_SLEEP_TIME = 15_000;

    public static final String RETORNO_VAZIO = "0";
    public static final String RETORNO_ERRO = "-1";

    /**
     * Null until the first connect. Each reconnect from connectSocketAutomacao disconnects the old
     * instance and replaces it with a new one, while disconnectSocketAutomacao leaves the closed
     * instance in place.
     */
    private ComunicadorCompanytec comunicador = null;
    /**
     * Starts false, so no command can take the socket until a connect attempt has run.
     * connectSocketAutomacao sets it true in its finally block when no command holds it, whether or
     * not the connect worked.
     */
    public boolean socketLiberado = false;

    /**
     * Thread holding the claim, or null when free. tryBlockSocket sets it, only freeSocket from
     * that same thread clears it, and connectSocketAutomacao will not replace the communicator
     * while it is set.
     */
    private Thread donoSocket = null;

    public boolean itemNTAbastCanc = false;

    private static UtilCentralAbastecimento instance;

    private UtilCentralAbastecimento() {
    }

    /**
     * Lazily creates the single instance on the first call and returns the same object afterwards.
     */
    public static UtilCentralAbastecimento get() {
        if (instance == null) {
            instance = new UtilCentralAbastecimento();
        }
        return instance;
    }

    /**
     * Reports false when no communicator has been built yet. Otherwise the answer comes from the
     * communicator, so it stays false after disconnectSocketAutomacao has closed it.
     */
    public boolean isConnectedSocketAutomacao() {
        if (comunicador == null) {
            System.out.println("Nao esta conectado na automacao.");
            return false;
        }
        return comunicador.isConnected();
    }

    /**
     * Verifica a conexao com as maquinas e conecta
     *
     * @throws ExceptionAutomacaoPosto
     */
    public synchronized void checkAndConectAutomacao() throws ExceptionAutomacaoPosto {
        try {
            // Trace of a controller that never answers: attempt one runs at once, and attempts two
            // and three each follow a 5 s pause. After the third attempt count reaches 3 and the
            // loop throws, so the loop never ends through its while condition. Connect errors are
            // only logged here; whether an attempt worked is seen through isConnected at the top
            // of the next pass.
            int count = 0;
            do {
                if (comunicador != null && comunicador.isConnected()) {
                    return;
                }
                if (count > 0) {
                    // Thread.sleep keeps the monitor of this synchronized method. For those 5 s
                    // other threads cannot enter any synchronized method of the instance,
                    // including freeSocket.
                    sleep(5000);
                }
                try {
                    connectSocketAutomacao();
                } catch (Throwable ex) {
                    TLogger.get(this.getClass()).error(ex);
                }
                ++count;
                if (count == 3) {
                    // This exception is caught by the outer catch below and wrapped again, so
                    // callers see the "Ocorreu um erro" message with this one as its cause.
                    throw new ExceptionAutomacaoPosto("Nao foi possivel conectar na Automacao. Foram realizadas 3 tentativas: " + StaticObjects.getOpcoes().getHostAutomacao() + ":" + StaticObjects.getOpcoes().getPortAutomacao());
                }
            } while (count < 3);
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw new ExceptionAutomacaoPosto("Ocorreu um erro ao comunicar com a Automação: " + ex.getMessage(), ex);
        }
    }

    /**
     * Opens a new connection using the host, port and equipment type from the options. A stale
     * communicator is closed first, and a failure to close is only logged so the reconnect still
     * goes ahead. It first waits until no command holds the flag, and the finally block frees the
     * flag after any attempt, successful or not.
     */
    public synchronized void connectSocketAutomacao() throws Throwable {
        try {
            // wait releases the monitor, so the owner can still enter freeSocket. Nothing in this
            // class calls notify, so each wait ends by its 250 ms timeout and the loop rechecks
            // the owner.
            while (donoSocket != null) {
                wait(SLEEP_TIME);
            }
            // A live connection is kept as is, yet the finally block below still sets the flag
            // free when no one owns it.
            if (comunicador != null && comunicador.isConnected()) {
                return;
            }
            if (comunicador != null) {
                try {
                    comunicador.disconnect();
                } catch (Throwable ex) {
                    TLogger.get(this.getClass()).error(ex);
                }
            }
            // The equipment type comes from the automation type code in the options, so a change
            // to that option takes effect at the next reconnect.
            comunicador = new ComunicadorCompanytec(
                    new ComunicadorTipoEquipamento(
                            ConstEnumEquipamentos.get(StaticObjects.getOpcoes().getTipoAutomacaoPosto().getCodigo())
                    )
            );
            System.out.println("Conectando automacao: " + StaticObjects.getOpcoes().getHostAutomacao() + " - " + StaticObjects.getOpcoes().getPortAutomacao());
            comunicador.connect(StaticObjects.getOpcoes().getHostAutomacao(), StaticObjects.getOpcoes().getPortAutomacao());
        } catch (Throwable ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            // Checked again because the finally block also runs when wait is interrupted while
            // another thread still holds the claim. Freeing the flag at that point would let a
            // second command share the socket.
            if (donoSocket == null) {
                setSocketLiberado(Boolean.TRUE);
            }
        }
    }

    /**
     * Sends one clock-set command with newDate and returns the controller's reply.
     * alterarRelogioModoExtendido below runs the same sequence with ajustaRelogioExtendido.
     */
    public ComunicadorResposta alterarRelogioModoNormal(Date newDate) throws Exception {
        // The finally block frees the flag only if this thread took it. The other command methods
        // below have the same shape.
        try {
            // If connecting fails here, no claim was taken. The finally block's freeSocket then
            // finds another owner or none and leaves the flag alone.
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            return comunicador.ajustaRelogio(newDate);
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    public ComunicadorResposta alterarRelogioModoExtendido(Date newDate) throws Exception {
        try {
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            return comunicador.ajustaRelogioExtendido(newDate);
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    /**
     * Queries the status of every nozzle and prints the reply fields and each nozzle's status to
     * standard output, then returns the reply unchanged.
     */
    public ComunicadorResposta<LeituraStatusBombas> getStatuAtualBombas() throws Exception {
        try {
            try {
                checkAndConectAutomacao();
                waitForSocketAndBlock();
                ComunicadorResposta<LeituraStatusBombas> ret = comunicador.comandoStatusBomba();

                System.out.println("\n\nStatus Bombas/Retorno: ");
                System.out.println("Status: " + ret.getStatus());
                System.out.println("Comando: " + ret.getCommando());
                System.out.println("Mensagem: " + ret.getMensagem());
                System.out.println("Dados: " + ret.getDados());
                System.out.println("Retorno: " + ret.getRetorno());

                System.out.println("\n\nStatus Bombas/Retorno: ");

                // A reply without a result throws here, after the claim was taken. The catch logs
                // and rethrows, and the outer finally still releases the claim.
                for (LeituraStatusBombas.StatusBico s : ret.getResultado().getStatusBicos()) {
                    System.out.println("Status BICO: " + s.getNrSeqBico() + " Status: " + s.getStatus());
                }

                return ret;
            } catch (Exception ex) {
                TLogger.get(this.getClass()).error(ex);
                throw ex;
            }
        } finally {
            freeSocket();
        }
    }

    /**
     * Sends the new price for the nozzle's automation code. forma selects the price kind from
     * ConstEnumTipoPreco and is passed through unchanged.
     */
    public ComunicadorResposta alterarPrecoCombustivel(BicoBombaCombustivel bico, ConstEnumTipoPreco forma, Double preco) throws Exception {
        try {
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            return comunicador.alterarPreco(bico.getCodigoAutomacao(), forma, preco);
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    /**
     * Sets the nozzle's pump to the single-fill authorization mode. The next four methods send
     * other modes through the same comandoModoBomba call, each keyed by the nozzle's automation
     * code.
     */
    public ComunicadorResposta autorizarAbastecimentoUnico(BicoBombaCombustivel bico) throws Exception {
        try {
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            return comunicador.comandoModoBomba(bico.getCodigoAutomacao(), ConstEnumModos.AUTORIZAR_BOMBA_ABASTECIMENTO_UNICO);
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    public ComunicadorResposta bloqueiaBombaAbastecimento(BicoBombaCombustivel bico) throws Exception {
        ComunicadorResposta ret = new ComunicadorResposta(EnumConstantsStatus.ERRO, RETORNO_ERRO, RETORNO_ERRO, RETORNO_ERRO);
        try {
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            setSocketLiberado(Boolean.FALSE);
            return comunicador.comandoModoBomba(bico.getCodigoAutomacao(), ConstEnumModos.BLOQUEIA_BOMBA_ABASTECIMENTOS);
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    public ComunicadorResposta pararAbastaecimento(BicoBombaCombustivel bico) throws Exception {
        try {
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            setSocketLiberado(Boolean.FALSE);
            return comunicador.comandoModoBomba(bico.getCodigoAutomacao(), ConstEnumModos.PARAR_ABASTECIMENTO);
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    public ComunicadorResposta pausaAbastecimento(BicoBombaCombustivel bico) throws Exception {
        try {
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            setSocketLiberado(Boolean.FALSE);
            return comunicador.comandoModoBomba(bico.getCodigoAutomacao(), ConstEnumModos.PAUSA_ABASTECIMENTO);
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    public ComunicadorResposta liberarBombaAbastecimento(BicoBombaCombustivel bico) throws Exception {
        try {
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            setSocketLiberado(Boolean.FALSE);
            return comunicador.comandoModoBomba(bico.getCodigoAutomacao(), ConstEnumModos.LIBERA_BOMBA_ABASTECIMENTOS);
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    /**
     * Reads one fill record with comandoAbastecimento52 and returns the reply as is.
     */
    public ComunicadorResposta<LeituraAbastecimento> leituraAbastecimento() throws Exception {
        try {
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            setSocketLiberado(Boolean.FALSE);
            return comunicador.comandoAbastecimento52();
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    public ComunicadorResposta incrementarPonteiroAbastecimento() throws Exception {
        try {
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            setSocketLiberado(Boolean.FALSE);
            return comunicador.incrementarAbastecimento();
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    public Double leituraTotaisEncerrantesByValor(BicoBombaCombustivel bico) throws Exception {
        try {
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            setSocketLiberado(Boolean.FALSE);
            // The result is cast to Double, so a null result comes back as null, which
            // createAndSaveEncerranteAbastecimento turns into 0.0. A result of another type fails
            // with ClassCastException inside the claim, and the finally block still frees it.
            return (Double) comunicador.leituraTotaisEncerrantes(bico.getCodigoAutomacao(), ConstEnumModoLeitura.VALOR).getResultado();
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    public Double leituraTotaisEncerrantesByLitros(BicoBombaCombustivel bico) throws Exception {
        try {
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            setSocketLiberado(Boolean.FALSE);
            // Same read as the method above, using the LITROS reading mode instead of VALOR.
            return (Double) comunicador.leituraTotaisEncerrantes(bico.getCodigoAutomacao(), ConstEnumModoLeitura.LITROS).getResultado();
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    /**
     * Besides returning the in-progress fills, builds one line per nozzle with its amount due to
     * two decimals and shows the text in an information alert.
     */
    public ComunicadorResposta<List<LeituraAbastecimentoSimples>> leituraAbastecimentoAndamento() throws Exception {
        try {
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            setSocketLiberado(Boolean.FALSE);
            ComunicadorResposta<List<LeituraAbastecimentoSimples>> ret = comunicador.comandoVisualizacaoAbastecimentoAndamento();

            StringBuilder str = new StringBuilder();
            for (LeituraAbastecimentoSimples l : ret.getResultado()) {
                str.append("Bico: ").append(l.getCodBico()).append(" Total a pagar: ").append(ToolFormatter.formataNumero(l.getTotalAPagar(), 2)).append(" \n");
            }

            // An empty list produces no lines, so the alert shows a fixed message instead of a
            // blank box.
            if (str.length() == 0) {
                str.append("Nenhum abastecimento em andamento!");
            }

            // JavaFX requires dialogs to be created on the application thread, and this method can
            // run on any thread. The alert is therefore queued with runLater, and the method
            // returns without waiting for it.
            Platform.runLater(() -> {
                Alerts.showAlertInfo(str.toString());
            });

            return ret;
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    public BicoBombaCombustivel getBicoBomba(String codBico) {
        ServiceBicoBombaCombustivel service = Main.getBean(ServiceBicoBombaCombustivel.class);
        return service.findBicoBombaByCodigo(codBico, (short) 1);
    }

    /**
     * Holds one claim for the whole loop, so the block commands for every nozzle of every active
     * pump go out back to back with no other command in between. If one command throws, the ones
     * after it are not sent, and the caller gets the exception instead of the partial list. When
     * there are no active pumps, the result is an empty list.
     */
    public List<ComunicadorResposta> bloqueiaAllBombaAbastecimento() throws Exception {
        List<ComunicadorResposta> listRet = new ArrayList<>();
        try {
            try {
                checkAndConectAutomacao();
                waitForSocketAndBlock();
                setSocketLiberado(Boolean.FALSE);
                List<BombaCombustivel> listBombas = getAllBombasCombustivel();
                for (BombaCombustivel bc : listBombas) {
                    for (BicoBombaCombustivel b : bc.getBicos()) {
                        ComunicadorResposta ret = comunicador.comandoModoBomba(b.getCodigoAutomacao(), ConstEnumModos.BLOQUEIA_BOMBA_ABASTECIMENTOS);
                        listRet.add(ret);
                    }
                }
                return listRet;
            } catch (Exception ex) {
                TLogger.get(this.getClass()).error(ex);
                throw ex;
            }
        } finally {
            freeSocket();
        }
    }

    /**
     * Same single-claim loop as bloqueiaAllBombaAbastecimento, sending the release mode instead.
     */
    public List<ComunicadorResposta> liberarAllBombaAbastecimento() throws Exception {
        List<ComunicadorResposta> listRet = new ArrayList<>();
        try {
            try {
                checkAndConectAutomacao();
                waitForSocketAndBlock();
                setSocketLiberado(Boolean.FALSE);
                List<BombaCombustivel> listBombas = getAllBombasCombustivel();
                for (BombaCombustivel bc : listBombas) {
                    for (BicoBombaCombustivel b : bc.getBicos()) {
                        ComunicadorResposta ret = comunicador.comandoModoBomba(b.getCodigoAutomacao(), ConstEnumModos.LIBERA_BOMBA_ABASTECIMENTOS);
                        listRet.add(ret);
                    }
                }
                return listRet;
            } catch (Exception ex) {
                TLogger.get(this.getClass()).error(ex);
                throw ex;
            }
        } finally {
            freeSocket();
        }
    }

    /**
     * Returns a new list holding only the pumps whose ativo equals 1. A null or empty service
     * result gives an empty list, never null. The nozzles inside these pumps are not filtered
     * here.
     */
    public List<BombaCombustivel> getAllBombasCombustivel() {
        List<BombaCombustivel> aux = new ArrayList<>();
        ServiceBombaCombustivel service = Main.getBean(ServiceBombaCombustivel.class);
        List<BombaCombustivel> result = service.getAll();

        if (result != null && !result.isEmpty()) {
            for (BombaCombustivel b : result) {
                if (b.getAtivo() != null && b.getAtivo() == 1) {
                    aux.add(b);
                }
            }
        }
        return aux;
    }

    /**
     * Does nothing when not connected; the finally block frees the flag only if this thread took it.
     */
    public void disconnectSocketAutomacao() throws Exception {
        try {
            if (!isConnectedSocketAutomacao()) {
                return;
            }
            waitForSocketAndBlock();
            setSocketLiberado(Boolean.FALSE);
            comunicador.disconnect();
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    /**
     * Le as encerrantes da memoria da automacao e salva como encerrantes
     *
     * @param cx
     * @param status
     * @throws java.lang.Throwable
     */
    public void createAndSaveEncerranteAbastecimento(NFCeControleCaixa cx, short status) throws Throwable {
        // Trace for two active pumps with three active nozzles in total: six separate claimed
        // reads (value, then litres, for each nozzle), three records saved in one saveAll, then a
        // disconnect. With no active pumps the method returns before touching the connection.
        List<BombaCombustivel> listBombas = getAllBombasCombustivel();

        if (listBombas == null || listBombas.isEmpty()) {
            return;
        }

        // Connects directly, with one attempt and no retry delay. Each read below still calls
        // checkAndConectAutomacao, which returns at once while this connection stays live.
        connectSocketAutomacao();
        List<NFCeEncerranteAbastecimento> listEncerrantes = new ArrayList<>();
        for (BombaCombustivel lb : listBombas) {
            for (BicoBombaCombustivel bc : lb.getBicos()) {
                // Only nozzles whose ativo equals 1 are read; inactive ones get no record at all.
                if (bc.getAtivo() != null && bc.getAtivo().equals((short) 1)) {
                    NFCeEncerranteAbastecimento encerramento = new NFCeEncerranteAbastecimento();
                    Double valor = leituraTotaisEncerrantesByValor(bc);
                    Double litros = leituraTotaisEncerrantesByLitros(bc);

                    if (valor == null) {
                        valor = 0.0;
                    }
                    if (litros == null) {
                        litros = 0.0;
                    }

                    // The stored quantity is the litres total adjusted against the last saved
                    // record for this nozzle, while quantidadeOrigAuto keeps the raw controller
                    // figure.
                    Double ajustado = ajustaEncerramente(litros, bc);

                    encerramento.setBico(bc);
                    encerramento.setSerialForSinc(UtilNFCeSerial.getSerial(StaticObjects.getNFCeCaixa()));
                    encerramento.setControleCaixa(cx);
                    encerramento.setQuantidade(ajustado);
                    encerramento.setQuantidadeOrigAuto(litros);
                    encerramento.setValor(valor);
                    encerramento.setStatus(status);
                    encerramento.setDataEncerramento(new Date());
                    listEncerrantes.add(encerramento);
                }
            }
        }

        // If any read throws, the exception leaves before this point, so nothing is saved and the
        // connection is not closed.
        if (!listEncerrantes.isEmpty()) {
            ServiceNFCeEncerranteAbastecimento serviceEncerrante = Main.getBean(ServiceNFCeEncerranteAbastecimento.class);
            serviceEncerrante.saveAll(listEncerrantes);
        }
        disconnectSocketAutomacao();
    }

    /**
     * Takes the quantity of the last saved record for this nozzle as the previous reading, or 0.0
     * when the nozzle has none. UtilAbastecimento.calcAjustaEncerrante then combines it with the
     * new litres and the pump's initial measurement.
     */
    private Double ajustaEncerramente(Double litros, BicoBombaCombustivel bc) {
        NFCeEncerranteAbastecimento ultimo =
                Main.getBean(ServiceNFCeEncerranteAbastecimento.class)
                        .getUltimoEncerrante(bc);

        Double ultEncerrante = 0.0;
        if (ultimo != null) {
            ultEncerrante = ultimo.getQuantidade();
        }

        return UtilAbastecimento.calcAjustaEncerrante(litros, ultEncerrante, bc.getBombaCombustivel().getMedicaoInicial(), bc);
    }

    /**
     * Loads the saved meter readings for the given cash control and status directly from the
     * service; the controller is not contacted.
     */
    public List<NFCeEncerranteAbastecimento> getEncerranteAbastecimentoByControleCaixa(NFCeControleCaixa cx, short status) {
        ServiceNFCeEncerranteAbastecimento serviceEncerrante = Main.getBean(ServiceNFCeEncerranteAbastecimento.class);
        return serviceEncerrante.getEncerrantesAbastecimentoByControleCaixa(cx, status);
    }

    /**
     * Returns the calibration readings of the given cash control. They are fetched through the
     * calibration service but typed as meter-reading records.
     */
    public List<NFCeEncerranteAbastecimento> getEncerranteAfericaoByControleCaixa(NFCeControleCaixa cx) {
        ServiceNFCeAfericaoPreAbastecimento serviceEncerrante = Main.getBean(ServiceNFCeAfericaoPreAbastecimento.class);
        return serviceEncerrante.getEncerrantesAfericoesByControleCaixa(cx);
    }

    /**
     * Returns true at the first configured machine whose address text contains the local address
     * and whose master flag equals 1. An entry with a matching address but another flag does not
     * stop the search, and no match at all means false.
     */
    public boolean isControlMaster() {
        String macAddress = getMacAddress();
        System.out.println("\n\n MAC ADDRESS: " + macAddress);

        for (NFCeGerenMaqAbastecimento g : StaticObjects.getOpcoes().getGerenciamentoMaquinas()) {
            String macAddressConf = g.getAdressMac();
            System.out.println("\n\n MAC Configurados em Opcoes: " + macAddressConf);

            macAddressConf = ToolString.refina(macAddressConf);
            macAddress = ToolString.refina(macAddress);
            // Java gives no address for an all-zero one (the loopback's): an empty local MAC
            // matches only an all-zero entry, not every entry.
            String macLocal = macAddress.isEmpty() ? "000000000000" : macAddress;

            // Uses containment rather than equality, after both sides pass through
            // ToolString.refina and upper-casing, so the configured text may hold the local
            // address among other characters. The local address variable is refined again on every
            // pass.
            if (macAddressConf.toUpperCase().contains(macLocal.toUpperCase()) && g.getAcessoMaster().equals((short) 1)) {
                System.out.println("\n\n Configurado como MASTER - MAC ADDRESS: " + getMacAddress());
                return true;
            }

        }
        // Both messages call getMacAddress again, so they show the raw hyphenated form, not the
        // refined value used in the comparison.
        System.out.println("\n\n Configurado como SLAVE - MAC ADDRESS: " + getMacAddress());
        return false;
    }

    /**
     * Formats the address as upper-case hex pairs joined by hyphens. A 6-byte address gives 17
     * characters, for example 00-1A-2B-3C-4D-5E. Returns an empty string when the host lookup fails,
     * no interface holds the local address, or it has no hardware address.
     */
    public String getMacAddress() {
        // Starts empty and is returned unchanged on every failure path. Lookup errors are printed,
        // not thrown.
        String macAddress = "";
        try {
            InetAddress address = InetAddress.getLocalHost();
            NetworkInterface ni = NetworkInterface.getByInetAddress(address);
            byte[] mac = ni != null ? ni.getHardwareAddress() : null;
            if (mac != null) {
                for (int i = 0; i < mac.length; i++) {
                    macAddress += String.format("%02X", mac[i]);
                    if ((mac.length - 1) != i) {
                        macAddress += "-";
                    }
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * Reads the fill record stored under numeroRegistro, passing the number through unchanged,
     * within its own claim.
     */
    public ComunicadorResposta<LeituraAbastecimentoByRegistro> leituraComandoLeituraAbastecimentoByPonteiro(Integer numeroRegistro) throws Exception {
        try {
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            setSocketLiberado(Boolean.FALSE);
            return comunicador.comandoLeituraAbastecimentoByRegistro(numeroRegistro);
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    /**
     * Sends valorAbastecimento as the preset value for the nozzle's automation code; the value is
     * not checked here.
     */
    public ComunicadorResposta preDeterminarValorAbastecimento(BicoBombaCombustivel bico, Double valorAbastecimento) throws Exception {
        try {
            checkAndConectAutomacao();
            waitForSocketAndBlock();
            setSocketLiberado(Boolean.FALSE);
            return comunicador.preDeterminaValorAbastecimento(bico.getCodigoAutomacao(), valorAbastecimento);
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        } finally {
            freeSocket();
        }
    }

    /**
     * An interrupt ends only the current pause. The exception is discarded, so the polling loops
     * that use this method keep going.
     */
    private void sleep(long timer) {
        try {
            Thread.sleep(timer);
        } catch (InterruptedException ex) {
        }
    }

    /**
     * Synchronized, so the flag is read under the same monitor that writes it. The flag is printed
     * on every call, which during a wait means every 250 ms.
     */
    public synchronized boolean isSocketLiberado() {
        System.out.println("Status Socket: " + socketLiberado);
        return socketLiberado;
    }

    /**
     * Holds the monitor through a 100 ms pause before each write. Every claim and every release
     * therefore costs at least 100 ms and blocks the other synchronized methods of the instance
     * for that time.
     */
    protected synchronized void setSocketLiberado(boolean socketLiberado) {
        sleep(100);

        this.socketLiberado = socketLiberado;
    }

    /**
     * Returns at once for null or empty input. All records are built first, then saved in one
     * call, then printed. Only after printing succeeds are the pumps released, and each release
     * has its own connection check and claim.
     */
    public void gerarAfericaoPreAbastecimento(List<NFCePreAbastecimento> listPreAbastecimento) throws Exception {
        if (listPreAbastecimento == null || listPreAbastecimento.isEmpty()) {
            return;
        }

        List<NFCeAfericaoPreAbastecimento> aux = new ArrayList<>();

        for (NFCePreAbastecimento n : listPreAbastecimento) {
            NFCeAfericaoPreAbastecimento af = new NFCeAfericaoPreAbastecimento();
            af.setPreAbastecimento(n);
            if (af.getNfCeControleCaixa() == null) {
                af.setNfCeControleCaixa(StaticObjects.getControleCaixa());
            }
            // The start reading is rebuilt as the end reading minus the dispensed quantity: an end
            // reading of 1050.5 with 20.5 dispensed gives a start of 1030.0.
            af.setVlrEncerranteInicial(n.getValorEncerrante() - n.getQuantidade());
            af.setVlrEncerranteFinal(n.getValorEncerrante());
            af.setSerialForSinc(UtilNFCeSerial.getSerial(StaticObjects.getNFCeCaixa()));
            aux.add(af);
            sleep(1);
        }

        ServiceNFCeAfericaoPreAbastecimento service = Main.getBean(ServiceNFCeAfericaoPreAbastecimento.class);
        service.saveAll(aux);

        imprimeComprovanteAfericao(aux);
        // Releases happen only when the bloquearBombaAuto option equals 1. A record without a
        // pre-fill is skipped.
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getBloquearBombaAuto(), (short) 1)) {
            for (NFCeAfericaoPreAbastecimento n : aux) {
                if (n.getPreAbastecimento() != null) {
                    liberarBombaAbastecimento(n.getPreAbastecimento().getBico());
                }
            }
        }
    }

    /**
     * Report and print failures are logged before being rethrown; any other exception passes
     * through unlogged.
     */
    private void imprimeComprovanteAfericao(List<NFCeAfericaoPreAbastecimento> list) throws Exception {
        try {
            new PrintAfericaoAbastecimento().printComprovanteAfericao(list);
        } catch (ExceptionJasperReports | ExceptionPrint e) {
            TLogger.get(this.getClass()).error(e);
            throw e;
        }
    }

    public boolean isItemNTAbastCanc() {
        return itemNTAbastCanc;
    }

    public void setItemNTAbastCanc(boolean itemNTAbastCanc) {
        this.itemNTAbastCanc = itemNTAbastCanc;
    }

    /**
     * Sets plate and kilometres on the invoice through UtilNFCe, then copies both onto every item
     * that has a pre-fill record. Items without one are left alone.
     */
    public void setPlacaAndKMNFCePreAbastecimento(NFCe nfce, String placa, String km) {
        UtilNFCe.setPlaca(nfce, placa, km);
        for (NFCeItem i : nfce.getItens()) {
            if (i.getPreAbastecimento() != null) {
                i.getPreAbastecimento().setKm(km);
                i.getPreAbastecimento().setPlaca(placa);
            }
        }
    }

    /**
     * Releases every nozzle of the active pumps that is not in bicos, matched with List.contains
     * and therefore with the nozzle's equals. Each release is a separate call with its own claim,
     * so unlike liberarAllBombaAbastecimento, other commands can run between nozzles.
     */
    public void liberarAllBombaAbastecimentoExceto(List<BicoBombaCombustivel> bicos) throws Exception {
        List<BombaCombustivel> listBombas = getAllBombasCombustivel();

        for (BombaCombustivel b : listBombas) {
            for (BicoBombaCombustivel bb : b.getBicos()) {
                if (!bicos.contains(bb)) {
                    liberarBombaAbastecimento(bb);
                }
            }
        }
    }

    // Aguarda o socket ser liberado (ate MAX_SLEEP_TIME) e o marca como ocupado
    private void waitForSocketAndBlock() throws ExceptionAutomacaoPosto {
        // Throws after just over 15 s of waiting. The caller's finally block then leaves the flag
        // to its holder.
        long timer = 0;
        while (!tryBlockSocket()) {
            sleep(SLEEP_TIME);
            timer += SLEEP_TIME;
            // Worked numbers: each failed attempt adds 250 ms, so this check first passes at 15250
            // ms, after 61 pauses, and the exception is thrown then.
            if (timer > MAX_SLEEP_TIME) {
                throw new ExceptionAutomacaoPosto("Foi enviado um comando a automação que não respondeu a solicitação. ");
            }
        }
    }

    /**
     * Synchronized, so testing the flag and taking it happen as one step; two threads can never
     * both see it free and both claim it. The owner is recorded so that freeSocket releases the
     * claim only for the thread that took it.
     */
    private synchronized boolean tryBlockSocket() {
        if (!isSocketLiberado()) {
            return false;
        }
        setSocketLiberado(Boolean.FALSE);
        donoSocket = Thread.currentThread();
        return true;
    }

    /**
     * Called from every command's finally block; the flag is freed only when the calling thread
     * took it.
     */
    private synchronized void freeSocket() {
        if (donoSocket == Thread.currentThread()) {
            // Clearing the owner is what lets the wait loop in connectSocketAutomacao proceed at
            // its next 250 ms wake-up.
            donoSocket = null;
            setSocketLiberado(Boolean.TRUE);
        }
    }
}
