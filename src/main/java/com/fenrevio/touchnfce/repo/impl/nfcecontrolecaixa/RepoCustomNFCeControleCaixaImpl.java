/*
 * Closes a cash-control session by summarizing its payments per payment type and adding in supply
 * and withdrawal movements. fecharValoresControleCaixa gets one row per payment type from RepoNFCe
 * and attaches one result record per row to the session. It then asks RepoNFCeMovimentoCaixa for
 * the entry and exit totals and writes the final figures onto the same object.
 * getUltimosMovimentos reads recent closed sessions through the injected EntityManager.
 */
package com.fenrevio.touchnfce.repo.impl.nfcecontrolecaixa;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoMovimentoCaixa;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoPagNFe;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeControleCaixaRes;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.repo.impl.RepoTipoPagamentoNFe;
import com.fenrevio.touchnfce.repo.impl.nfce.RepoNFCe;
import com.fenrevio.touchnfce.repo.impl.nfcemovimentocaixa.RepoNFCeMovimentoCaixa;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;

public class RepoCustomNFCeControleCaixaImpl implements RepoCustomNFCeControleCaixa {

    @Autowired
    private RepoNFCe repoNFCe;

    @Autowired
    private RepoNFCeMovimentoCaixa repoNFCeMovimentoCaixa;

    @Autowired
    private RepoTipoPagamentoNFe tipoPagamentoNFe;

    @PersistenceContext
    private EntityManager em;

    @Override
    public NFCeControleCaixa fecharValoresControleCaixa(NFCeControleCaixa ncc) {
        // Each row is expected as [payment type id, amount received, change, net amount]; the
        // casts below fail if the query's column order or types change.
        List<Object[]> data = repoNFCe.getResumoPagamentosCaixa(ncc);
        double valorTotalRec = 0;
        double valorTotalRecDin = 0;
        for (Object[] ob : data) {
            Long idTpPag = (Long) ob[0];
            Double valor = (Double) ob[1];
            Double valorTroco = (Double) ob[2];
            Double valorLiquido = (Double) ob[3];

            NFCeControleCaixaRes res = new NFCeControleCaixaRes();
            res.setNfCeControleCaixa(ncc);
            res.setTipoPagamentoNFe((TipoPagamentoNFe) tipoPagamentoNFe.getOne(idTpPag));
            res.setValorRecebido(valor);
            res.setValorLiquido(valorLiquido);
            res.setValorLiquidoInf(valorLiquido);
            res.setValorTroco(valorTroco);
            // Every row becomes a result linked both ways to the session, so the session's list
            // grows on each call.
            ncc.getResumoRecebimentos().add(res);

            // The two checks are independent: the cash net amount goes into the cash sum, and any
            // type other than no-payment goes into the overall sum, so a cash row can count in
            // both.
            if (res.getTipoPagamentoNFe().getCodigo().equalsIgnoreCase(EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo())) {
                valorTotalRecDin += res.getValorLiquido();
            }
            if (!res.getTipoPagamentoNFe().getCodigo().equalsIgnoreCase(EnumConstNFeTipoPagNFe.SEM_PAGAMENTO.getCodigo())) {
                valorTotalRec += res.getValorLiquido();
            }
        }

        Double totalEntradas = repoNFCeMovimentoCaixa.getTotal(ncc, EnumConstNFCeTipoMovimentoCaixa.ENTRADA_SUPRIMENTO.getValue());
        Double totalSaidas = repoNFCeMovimentoCaixa.getTotal(ncc, EnumConstNFCeTipoMovimentoCaixa.SAIDA_SANGRIA.getValue());

        ncc.setValorTotalSistema(valorTotalRec);
        ncc.setValorTotalSaidasMov(totalSaidas);
        ncc.setValorTotalEntradasMov(totalEntradas);

        // Example: 100 left from the previous session, 250 received (150 of it in cash), 50
        // supplied and 30 withdrawn gives 370 overall and 270 in cash; the 270 also becomes the
        // closing withdrawal.
        ncc.setValorTotalSistema((ncc.getValorRemanescenteCaixaAnterior() + valorTotalRec + totalEntradas) - totalSaidas);
        ncc.setValorTotalSistemaDinh((ncc.getValorRemanescenteCaixaAnterior() + valorTotalRecDin + totalEntradas) - totalSaidas);
        ncc.setValorSaidaCaixaFechamento(ncc.getValorTotalSistemaDinh());

        return ncc;
    }

    @Override
    public List<NFCeControleCaixa> getUltimosMovimentos() {
        // Only closed sessions, newest identifier first, capped at 50.
        String q = "select p from " + NFCeControleCaixa.class.getCanonicalName() + " p where p.dataFechamento is not null order by p.identificador desc";
        Query query = em.createQuery(q);
        return query.setMaxResults(50).getResultList();
    }

}
