/*
 * Finds the CondicoesPagamento an Empresa offers for one TipoPagamentoNFe, reaching them through
 * NFCeOpcoesCondPagamento link rows and the condition's meioPagamento.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoCondicoesPagamento
        extends RepoBaseJPA<CondicoesPagamento, Long> {

    /**
     * The ativo argument filters the link row, not the condition itself, and tipoCondSaida is
     * fixed at 1; with no distinct, a condition reached by several matching link rows appears once
     * per row.
     */
    @Query("select cp from NFCeOpcoesCondPagamento nfop "
            + " inner join nfop.condicoesPagamento cp "
            + " inner join cp.meioPagamento meioPag"
            + " where meioPag.tipoPagamentoNFe=?1 and nfop.ativo = ?2 and nfop.nfceOpcoes.empresa = ?3 and cp.tipoCondSaida=1")
    List<CondicoesPagamento> findCondicoesPagByTipoPag(
            TipoPagamentoNFe tipoPagamentoNFe, Short ativo, Empresa empresaNFCe);
}
