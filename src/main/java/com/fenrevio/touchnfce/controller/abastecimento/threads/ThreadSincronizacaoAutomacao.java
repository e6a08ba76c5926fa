/*
 * Polls a fuel-pump automation controller in a loop, reading at most one pending fueling record
 * per cycle. Each record is checked, saved as an NFCePreAbastecimento with quantity, meter reading
 * and cost prices filled in, and then the controller's read pointer is advanced. The work runs
 * only while this terminal is the control master, and each cycle ends with HelperFuncoesMaster's
 * command check. The loop stops when continueThread turns false, when the sleep is interrupted, or
 * after repeated failures. On exit the automation socket is disconnected and dead is set true.
 */
package com.fenrevio.touchnfce.controller.abastecimento.threads;

import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.ComunicadorResposta;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraAbastecimento;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.abastecimento.auxiliar.HelperFuncoesMaster;
import com.fenrevio.touchnfce.exceptions.ExceptionTabelaPrecosDinamica;
import com.fenrevio.touchnfce.helpers.preco.HelperPrecos;
import com.fenrevio.touchnfce.model.BicoBombaCombustivel;
import com.fenrevio.touchnfce.model.NFCePreAbastecimento;
import com.fenrevio.touchnfce.modeltemp.DeParaBicoBomba;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.service.impl.ServiceNFCePreAbastecimento;
import com.fenrevio.touchnfce.utils.UtilAbastecimento;
import com.fenrevio.touchnfce.utils.UtilNFCeSerial;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.util.List;

import javafx.application.Platform;

public class ThreadSincronizacaoAutomacao extends Thread{

    /**
     * When true, the loop keeps sleeping but skips all controller work. This pauses syncing
     * without ending the thread.
     */
    private volatile Boolean breakThreadSincAutomacao = false;
    /**
     * Read at the top of every iteration. Clearing it ends the loop once the current cycle and its
     * sleep finish.
     */
    private volatile Boolean continueThread = true;    
    /**
     * Null until run() starts, false while running, and true only after the finally block has
     * tried to disconnect the socket.
     */
    private volatile Boolean dead;

    private final HelperFuncoesMaster helperFuncosMaster = new HelperFuncoesMaster();
    private final ServiceNFCePreAbastecimento serviceNFCePreAbastecimento = Main.getBean(ServiceNFCePreAbastecimento.class);
    /**
     * The caller's list reference is stored as is. When pump auto-locking is on, the matching
     * entry is given the newly saved record.
     */
    private final List<DeParaBicoBomba> listDeParaBicos;
    /**
     * Counts consecutive "-1" replies. When it goes above 5, the stop flag is set.
     */
    private int count;
    /**
     * Counts consecutive cycles that threw. It is reset after any cycle where the sync ran without
     * throwing.
     */
    private int countErrors;
    
    public ThreadSincronizacaoAutomacao(List<DeParaBicoBomba> listDeParaBicos) {
        this.listDeParaBicos = listDeParaBicos;
    }

    @Override
    public void run() {
        setDead(false);
        
        try {
            
            while(getContinueThread()){
                
                try {
                    if (!getBreakThreadSincAutomacao()) {
                        sincronizaAutomacao();
                        // Paused cycles skip this, so they leave the error count unchanged.
                        countErrors = 0;
                    }
                } catch (Exception ex) {
                    Alerts.showAlertErrorRunLater(
                            "Erro ao enviar comandos para automacao: " + ex.getMessage());
                    TLogger.get(getClass()).error(ex);
                    countErrors++;
                    // Failures one to three only raise an alert. On the fourth consecutive failure
                    // the count is 4, which is above 3, so the thread stops.
                    if (countErrors > 3) {
                        Alerts.showAlertErrorRunLater("Apos falhas sucessivas, " +
                                "a sincronizacao com automacao sera interrompida. " +
                                "Reconecte na automação quando " +
                                "os problemas forem resolvidos");
                        setContinueThread(false); 
                        // Leaving here skips the sleep, so the finally cleanup runs at once.
                        break;
                     }
                }
                
                // Thread.sleep takes milliseconds. The sleep follows every iteration, including
                // paused and failed ones.
                sleep(StaticObjects.getOpcoes().getTempoSincronizacaoBomba().longValue());
            }
            
        } catch (InterruptedException ex) {
            // Usually caused by interrupt() waking the sleep. It ends the loop and is only logged.
            TLogger.get(getClass()).error(ex);
        } finally {
            // The finally block runs on every exit path, so the disconnect and the dead flag
            // happen even when an unchecked exception escapes.
            try {
                UtilCentralAbastecimento.get().disconnectSocketAutomacao();
            } catch (Exception ex) {
                TLogger.get(getClass()).error(ex);
            }    
            setDead(true);
        }
    }

    @Override
    public void interrupt() {
        // The flag is cleared before interrupting, so the while check also ends the loop when the
        // thread was not asleep.
        setContinueThread(false);
        super.interrupt();
    }
    
    /**
     * Any exception from these steps reaches run() and counts as a failed cycle. The
     * ItemNTAbastCanc flag is cleared after the command check.
     */
    private void sincronizaAutomacao() throws Exception {

        if (UtilCentralAbastecimento.get().isControlMaster()) {
            findAbastecimentosPendente();
            helperFuncosMaster.verificaExecutaComdAutomacao();
            if (UtilCentralAbastecimento.get().isItemNTAbastCanc()) {
                UtilCentralAbastecimento.get().setItemNTAbastCanc(false);
            }
        }

    }
    
    
    /**
     * The order is read, validate, save, optionally lock the pump, then advance the pointer. When
     * the save yields no positive identifier, the method returns early and the pointer stays put,
     * so the same record is read again next cycle.
     */
    private void findAbastecimentosPendente() throws Exception {
        
        //Le o proximo abastecimento pendente na automacao
        
        ComunicadorResposta<LeituraAbastecimento> ret = UtilCentralAbastecimento.get().leituraAbastecimento();
        
        if (!validateAbastecimentosPendentes(ret)) {
            return;
        }
        
        BicoBombaCombustivel bico = UtilCentralAbastecimento.get().getBicoBomba(ret.getResultado().getCodBico());
        NFCePreAbastecimento pr = createNFCePreAbastecimento(ret, bico);

        if ( pr ==  null || !(pr.getIdentificador() > 0) ) {
            return;
        }
        
        // Only an option value of exactly 1 locks the pump. The record is then attached to the
        // first active mapping whose nozzle equals this one.
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getBloquearBombaAuto(), (short) 1)) {
            UtilCentralAbastecimento.get().bloqueiaBombaAbastecimento(bico);
            for (DeParaBicoBomba d : listDeParaBicos) {
                if (d.getBico().getAtivo() == 1 && d.getBico().equals(bico)) {
                    d.setPreAbastecimento(pr);
                    break;
                }
            }
        }
        
        // Advancing only after the save means a failure before this point makes the controller
        // return the same record on the next read.
        incrementarPonteiroAbastecimento();
        
    }
    
    /**
     * Returns true only for a reply with a positive total, for a registered nozzle, whose fueling
     * number differs from the last saved record's. Besides the check, it updates count and may
     * advance the pointer.
     */
    private boolean validateAbastecimentosPendentes(ComunicadorResposta<LeituraAbastecimento> ret) throws Exception {
        
        // A "-1" reply adds to its own counter, which any other reply resets.
        if (ret != null
            && ToolMethods.isEquals(ret.getRetorno(),"-1")) {
                // For example, six "-1" replies in a row bring count to 6. Since 6 is above 5, the
                // stop flag is set, though this call still goes on to its remaining checks.
                count++;
                if (count > 5) {
                    setContinueThread(false);
                }
        } else {
            count = 0;
        }
        
        //Retorno "0" indica que nao ha abastecimento pendente
        if (ret == null 
            || ret.getRetorno() == null 
            || ret.getResultado() == null
            || ret.getResultado().getCodBico() == null
            || ret.getRetorno().equals("0")) {
            return false;
        }
        
        // A record with a zero or negative total is skipped. Nothing is saved, and the pointer
        // moves past it.
        if(ret.getResultado().getTotalAPagar() <= 0D) {
            incrementarPonteiroAbastecimento();    
            return false;
        }
        
        // For an unknown nozzle the pointer is not advanced. The stop flag is set inside runLater
        // on the JavaFX thread, along with the alert.
        if (UtilCentralAbastecimento.get().getBicoBomba(ret.getResultado().getCodBico()) == null) {
            
            Platform.runLater(() -> {
                setContinueThread(false);
                Alerts.showAlertError(""
                + "O bico de código " + ret.getResultado().getCodBico() + " não esta cadastrado no sistema.\n"
                + "A conexão com a Automação foi encerrada."
                        + " Cadastre o mesmo para dar seguimento na leitura dos abastecimentos!");
            });
            
            return false;
        }
        
        // Compares against the latest saved record across all nozzles, using the controller's
        // fueling number.
        NFCePreAbastecimento ultimoPreAbastecimento = serviceNFCePreAbastecimento.getUltimoAbastecimento();
            
            if (ultimoPreAbastecimento!=null
                    && ToolMethods.isEquals(ultimoPreAbastecimento.getIndiceAbastecimento(), ret.getResultado().getNumeroAbastecimento())) {
                // The duplicate is not saved. The pointer is advanced on this thread so the
                // next read moves past it.
                incrementarPonteiroAbastecimento();
                Platform.runLater(() -> {
                    Alerts.showAlertError("O abastecimento de indice " + ultimoPreAbastecimento.getIndiceAbastecimento() + " já foi lido anteriormente!");
                });
                return false;
            }
            
        return true;
    }
           
    /**
     * Reuses the stored record matching this nozzle, meter reading and date, or creates a new one.
     * The fields are then overwritten from the reading, and the caller checks the value returned
     * by save.
     */
    private NFCePreAbastecimento createNFCePreAbastecimento(ComunicadorResposta<LeituraAbastecimento> ret, BicoBombaCombustivel bico) {

        NFCePreAbastecimento p = serviceNFCePreAbastecimento.getByEncerramenteBombaData(bico, ret.getResultado().getNrEncerramenteBico(), ret.getResultado().getDataAbastecimento());
        
        if (p == null) {
            p = new NFCePreAbastecimento();
        }
        
        p.setBico(bico);
        p.setDataAbastecimento(ret.getResultado().getDataAbastecimento());
        p.setQuantidade(ret.getResultado().getVolumeAbastecido());
        p.setValorUnitario(ret.getResultado().getValorUnitario());
        p.setValorTotal(ret.getResultado().getTotalAPagar());
        p.setIndiceAbastecimento(ret.getResultado().getNumeroAbastecimento());
        p.setSerialForSinc(UtilNFCeSerial.getSerial(StaticObjects.getNFCeCaixa()));     
        
        // Runs after the controller's volume has been set, so a quantity derived from the total
        // and unit price replaces it.
        setQuantidade(p);
        setAndAjustaEncerrante(p, ret);
        // Price lookup failures are swallowed. The record is then saved without a cost or
        // suggested unit price.
        try {
            setValorCustoEReferencia(p);
        } catch (Exception ex) {
        }

        return serviceNFCePreAbastecimento.save(p);
    }
    
    private void setValorCustoEReferencia(NFCePreAbastecimento pre) throws Exception {

        // Only the first row of the returned price list is used.
        List<TempPesquisaProduto> prod = getProdutosPrecos(pre.getBico().getGradeCor().getProdutoGrade().getProduto().getIdentificador());

        if (prod == null || prod.isEmpty()) {
            throw new Exception("Produto sem tabela de preço: " + pre.getBico().getGradeCor().getProdutoGrade().getProduto());
        }
        
        Double valorCusto = prod.get(0).getPrecoCusto();
        Double valorUnid = prod.get(0).getValorUnitario();
        
        pre.setValorCusto(valorCusto);
        pre.setValorUnitarioSugerido(valorUnid);
    }
        
    private List<TempPesquisaProduto> getProdutosPrecos(Long idProd) throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {

        HelperPrecos helper = Main.getBean(HelperPrecos.class);
        List<TempPesquisaProduto> prod = null;

        // The prices depend on the session context: company, user and group, and from the open
        // NFCe the client unit, representative, freight type, operation nature and payment
        // conditions. The last two arguments are passed as null.
        prod = helper.getProdutos(
                idProd,
                StaticObjects.getEmpresa(),
                StaticObjects.getNfceAberta().getUnidadeFatCliente(),
                StaticObjects.getOpcoes(),
                StaticObjects.getNfceAberta().getRepresentante(),
                StaticObjects.getUsuario(),
                StaticObjects.getGrupo(),
                StaticObjects.getNfceAberta().getDadosTransporte().getTipoFrete(),
                StaticObjects.getNfceAberta().getNaturezaOperacao(),
                StaticObjects.getNfceAberta().getCondicoesPagamento(),
                null,
                null
        );
        return prod;
    }   
    
    private void setQuantidade(NFCePreAbastecimento pre) {
        
        // If either value is zero or below, the controller's volume is kept. Otherwise, for
        // example, 50.00 / 5.799 = 8.62217…, which is then rounded by
        // ToolFormatter.arrredondarNumero with arguments 3 and 6.
        if ( !(pre.getValorTotal() > 0D && pre.getValorUnitario() > 0D) ) {
            return;
        }
        pre.setQuantidade(
                ToolFormatter.arrredondarNumero(
                        pre.getValorTotal() / pre.getValorUnitario(),
                        3, 
                        6)
        );
    }    
    
    /**
     * The previous meter reading for the same nozzle, or 0 when there is none, is combined with
     * the pump's initial measurement in calcAjustaEncerrante. The adjusted result is what gets
     * stored.
     */
    private void setAndAjustaEncerrante(NFCePreAbastecimento p, ComunicadorResposta<LeituraAbastecimento> ret) {
        
        Double valorEncerrante = ret.getResultado().getNrEncerramenteBico();
        Double ultEncerranete = 0D;
        
        NFCePreAbastecimento ultimo = serviceNFCePreAbastecimento.getUltimoAbastecimento(p.getBico());
        if (ultimo != null) {
            ultEncerranete = ultimo.getValorEncerrante();
        }
        
        p.setValorEncerrante(
                UtilAbastecimento.calcAjustaEncerrante(
                        valorEncerrante,
                        ultEncerranete,
                        p.getBico().getBombaCombustivel().getMedicaoInicial(),
                        p.getBico()
                )
        );
    }    
    
    public Boolean getBreakThreadSincAutomacao() {
        return breakThreadSincAutomacao;
    }

    public void setBreakThreadSincAutomacao(Boolean breakThreadSincAutomacao) {
        this.breakThreadSincAutomacao = breakThreadSincAutomacao;
    }
    
    public Boolean getContinueThread() {
        return continueThread;
    }

    public void setContinueThread(Boolean continueThread) {
        this.continueThread = continueThread;
    }

    /**
     * Errors are logged and alerted but not rethrown, so a failed advance does not count toward
     * countErrors. The controller may then return the same record again.
     */
    private void incrementarPonteiroAbastecimento() {
        try {
            UtilCentralAbastecimento.get().incrementarPonteiroAbastecimento();
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertErrorRunLater("Erro ao enviar comando para automacao. "
                    + "Se problema persistir, verifique a conexao com automacao: " + ex.getMessage());
        }
    }

    /**
     * Null before run() starts. Callers can poll this to see that cleanup has finished.
     */
    public Boolean getDead() {
        return dead;
    }

    public void setDead(Boolean dead) {
        this.dead = dead;
    }
    
}
