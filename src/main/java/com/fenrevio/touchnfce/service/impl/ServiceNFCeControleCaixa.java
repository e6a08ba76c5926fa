/*
 * Works out the totals of a cash session (NFCeControleCaixa) from payment summaries. Rows of
 * [payment type id, amount received, change, net amount] from serviceNFCe become
 * NFCeControleCaixaRes entries, and their net values are summed twice: once for cash only and once
 * for every type except SEM_PAGAMENTO. calcularValores rebuilds the entry list from scratch.
 * recalcularValores keeps the entries already stored and re-adds types that no longer appear in
 * the data. Both paths end in calcularValoresControleCaixa, which adds the previous session's
 * remainder and supply entries and subtracts withdrawals; the other methods pass sync paging,
 * counts and status writes to the repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementor.constants.enums.EnumConstAbertoFechado;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoMovimentoCaixa;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoPagNFe;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeControleCaixaRes;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.nfcecontrolecaixa.RepoNFCeControleCaixa;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * At class level, every public method called through the Spring proxy runs in a transaction, so
 * the summary rebuild and the movement-total queries share one.
 */
@Transactional
@Service
public class ServiceNFCeControleCaixa extends ServiceSincEntityAPI<NFCeControleCaixa, Long> {

    @Override
    public RepoNFCeControleCaixa getRepository() {
        return (RepoNFCeControleCaixa) super.getRepository();
    }

    @Autowired
    private ServiceNFCe serviceNFCe;
    @Autowired
    private ServiceTipoPagamentoNFe serviceTipoPagamentoNFe;
    @Autowired
    private ServiceNFCeMovimentoCaixa serviceNFCeMovimentoCaixa;

    public ServiceNFCeControleCaixa(RepoBaseJPA<NFCeControleCaixa, Long> repository) {
        super(repository);
    }

    public NFCeControleCaixa getControleCaixaAberto(NFCeCaixa nfCeCaixa) {
        // Filters by the ABERTO status value and the given register, so the result is the open
        // session of that register as the repository query defines it.
        NFCeControleCaixa found = getRepository().findByStatus(EnumConstAbertoFechado.ABERTO.value, nfCeCaixa);
        return found;
    }

    /**
     * Vai recalcular o valor informado
     */
    public NFCeControleCaixa recalcularValores(NFCeControleCaixa controleCaixa) {
        // Each row must hold a Long at index 0 and Doubles at 1 to 3; the casts below throw
        // ClassCastException if the query returns other numeric types.
        List<Object[]> data = serviceNFCe.getResumoPagamentosCaixa(controleCaixa);

        double valorTotalRec = 0;
        double valorTotalRecDin = 0;
        // The stored entries are changed in place below and then handed to the helper, which also
        // reads them.
        List<NFCeControleCaixaRes> lista = controleCaixa.getResumoRecebimentos();
        List<NFCeControleCaixaRes> listaNovo = new ArrayList<>();
        for (Object[] ob : data) {
            Long idTpPag = (Long) ob[0];
            Double valor = (Double) ob[1];
            Double valorTroco = (Double) ob[2];
            Double valorLiquido = (Double) ob[3];
            NFCeControleCaixaRes res = new NFCeControleCaixaRes();

            //Pegar o que ja veio do double informado
            Boolean b = true;
            // Scans every stored entry; each one with the same payment type id gets the new
            // informed net value, and the last match becomes res.
            for (NFCeControleCaixaRes resAntigo : lista) {
                if (ToolMethods.isEquals(idTpPag, resAntigo.getTipoPagamentoNFe().getIdentificador())) {
                    resAntigo.setValorLiquidoInf(valorLiquido);
                    res = resAntigo;
                    b = false;
                }
            }
            // Only payment types with no stored entry take received, net and change values from
            // the query row. Reused entries keep their stored values, so the sums below add their
            // stored valorLiquido, not the new row's.
            if (b) {
                res.setNfCeControleCaixa(controleCaixa);
                res.setTipoPagamentoNFe(serviceTipoPagamentoNFe.get(idTpPag));

                res.setValorRecebido(valor);
                res.setValorLiquido(valorLiquido);
                res.setValorLiquidoInf(valorLiquido);
                res.setValorTroco(valorTroco);
            }
            listaNovo.add(res);

            if (res.getTipoPagamentoNFe().getCodigo().equalsIgnoreCase(EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo())) {
                valorTotalRecDin += res.getValorLiquido();
            }

            // Cash also passes this test, so it lands in both sums: cash net 100 plus card net 50
            // gives valorTotalRecDin 100 and valorTotalRec 150.
            if (!res.getTipoPagamentoNFe().getCodigo().equalsIgnoreCase(EnumConstNFeTipoPagNFe.SEM_PAGAMENTO.getCodigo())) {
                valorTotalRec += res.getValorLiquido();

            }

        }

        // The sums are passed by value and the helper adds to its own copies before calculating
        // the session totals.
        return verificarNaoExisteControleCaixaResNovo(lista, listaNovo, valorTotalRecDin, valorTotalRec, controleCaixa);
    }

    /**
     * verifica caso um tipo de pagamento que estava na lita antiga nao esteja presente na lista nova
     */
    private NFCeControleCaixa verificarNaoExisteControleCaixaResNovo(List<NFCeControleCaixaRes> lista, List<NFCeControleCaixaRes> listaNovo, double valorTotalRecDin, double valorTotalRec, NFCeControleCaixa controleCaixa) {
        // For each stored entry, checks whether its payment type id is already in the new list;
        // unmatched ones are appended after the entries built from the query data.
        for (NFCeControleCaixaRes antigo : lista) {
            Boolean b = true;
            for (NFCeControleCaixaRes novo : listaNovo) {
                if (ToolMethods.isEquals(antigo.getTipoPagamentoNFe().getIdentificador(), novo.getTipoPagamentoNFe().getIdentificador())) {
                    b = false;
                }
            }
            if (b) {
                // A carried-over type gets an informed net value of 0, yet its stored valorLiquido
                // still counts in the sums below.
                antigo.setValorLiquidoInf(0.0);
                listaNovo.add(antigo);

                if (antigo.getTipoPagamentoNFe().getCodigo().equalsIgnoreCase(EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo())) {
                    valorTotalRecDin += antigo.getValorLiquido();
                }

                if (!antigo.getTipoPagamentoNFe().getCodigo().equalsIgnoreCase(EnumConstNFeTipoPagNFe.SEM_PAGAMENTO.getCodigo())) {
                    valorTotalRec += antigo.getValorLiquido();
                }
            }
        }
        // Replaces the session's list, so entries missing from both the data and the stored list
        // disappear.
        controleCaixa.setResumoRecebimentos(listaNovo);
        calcularValoresControleCaixa(controleCaixa, valorTotalRec, valorTotalRecDin);
        return controleCaixa;
    }

    public NFCeControleCaixa calcularValores(NFCeControleCaixa controleCaixa) {
        List<Object[]> data = serviceNFCe.getResumoPagamentosCaixa(controleCaixa);
        double valorTotalRec = 0;
        double valorTotalRecDin = 0;
        // The current list is emptied in place before a new one is assigned, so any other holder
        // of the old list also sees it empty.
        controleCaixa.getResumoRecebimentos().clear();
        controleCaixa.setResumoRecebimentos(new ArrayList<>());
        for (Object[] ob : data) {
            Long idTpPag = (Long) ob[0];
            Double valor = (Double) ob[1];
            Double valorTroco = (Double) ob[2];
            Double valorLiquido = (Double) ob[3];

            // Every row gets a fresh entry whose informed net value starts equal to the computed
            // net value.
            NFCeControleCaixaRes res = new NFCeControleCaixaRes();
            res.setNfCeControleCaixa(controleCaixa);
            res.setTipoPagamentoNFe(serviceTipoPagamentoNFe.get(idTpPag));

            res.setValorRecebido(valor);
            res.setValorLiquido(valorLiquido);
            res.setValorLiquidoInf(valorLiquido);
            res.setValorTroco(valorTroco);

            controleCaixa.getResumoRecebimentos().add(res);

            if (res.getTipoPagamentoNFe().getCodigo().equalsIgnoreCase(EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo())) {
                valorTotalRecDin += res.getValorLiquido();
            }

            if (!res.getTipoPagamentoNFe().getCodigo().equalsIgnoreCase(EnumConstNFeTipoPagNFe.SEM_PAGAMENTO.getCodigo())) {
                valorTotalRec += res.getValorLiquido();
            }
        }
        calcularValoresControleCaixa(controleCaixa, valorTotalRec, valorTotalRecDin);
        return controleCaixa;
    }

    private void calcularValoresControleCaixa(NFCeControleCaixa controleCaixa, double valorTotalRec, double valorTotalRecDin) {
        // getTotal returns 0.0 when nothing is found, so the sums below never unbox a null from
        // these two values.
        Double totalEntradas = serviceNFCeMovimentoCaixa.getTotal(controleCaixa, EnumConstNFCeTipoMovimentoCaixa.ENTRADA_SUPRIMENTO);
        Double totalSaidas = serviceNFCeMovimentoCaixa.getTotal(controleCaixa, EnumConstNFCeTipoMovimentoCaixa.SAIDA_SANGRIA);
        controleCaixa.setValorTotalSistema(valorTotalRec);

        controleCaixa.setValorTotalSaidasMov(totalSaidas);
        controleCaixa.setValorTotalEntradasMov(totalEntradas);

        // With remainder 20, valorTotalRec 150, supplies 30 and withdrawals 10, the system total
        // is 20 + 150 + 30 - 10 = 190.
        controleCaixa.setValorTotalSistema(controleCaixa.getValorRemanescenteCaixaAnterior() + (valorTotalRec) + totalEntradas - totalSaidas);
        // Same formula with the cash-only sum: 20 + 100 + 30 - 10 = 140.
        controleCaixa.setValorTotalSistemaDinh(controleCaixa.getValorRemanescenteCaixaAnterior() + (valorTotalRecDin) + totalEntradas - totalSaidas);
        // The amount taken out at closing defaults to that cash total, 140 in the example.
        controleCaixa.setValorSaidaCaixaFechamento(controleCaixa.getValorTotalSistemaDinh());
    }

    @Override
    public List<NFCeControleCaixa> getAllForSincZip(Date lastSinc, int atualPage, int regPerTime) {
        // Spring's PageRequest.of rejects a negative page or a page size below 1 with
        // IllegalArgumentException.
        return getRepository().getForSinc(lastSinc, PageRequest.of(atualPage, regPerTime));
    }

    @Override
    public Long getCountForSinc(Date dataUltSinc) {
        return getRepository().getCountForSinc(dataUltSinc);
    }

    @Override
    public void saveSinc(List<NFCeControleCaixa> data, List<PackObjectsSinc> res) {
        for (PackObjectsSinc p : res) {
            getRepository().updateSinc(p.getIdObjectMentor(), p.getStatus(), p.getSerialObjetoOrigem());
        }
    }

    public NFCeControleCaixa saveAndMovAbert(NFCeControleCaixa abertCaixa) {
        // Returns the instance the repository gives back, which callers should use in place of the
        // one passed in.
        NFCeControleCaixa controleCaixa = getRepository().save(abertCaixa);
        return controleCaixa;
    }

    public List<NFCeControleCaixa> getUltimosMovimentos() {
        return getRepository().getUltimosMovimentos();
    }

    public void updateStatus(Timestamp dataAtualizacao, Long idNFCeControleCaixa) {
        this.getRepository().updateStatus(dataAtualizacao, idNFCeControleCaixa);
    }

}
