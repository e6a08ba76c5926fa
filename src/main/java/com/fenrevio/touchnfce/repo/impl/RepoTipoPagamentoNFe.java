/*
 * Spring Data repository for TipoPagamentoNFe keyed by Long, with a codigo lookup and a query over
 * an empresa's payment conditions.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoTipoPagamentoNFe extends RepoBaseJPA<TipoPagamentoNFe, Long> {

    /**
     * The query is derived from the method name and returns null when no row has this codigo.
     */
    TipoPagamentoNFe findByCodigo(String codigo);

    /**
     * Walks from NFCeOpcoesCondPagamento through condicoesPagamento to meioPagamento. It keeps
     * conditions with the given tipoCondSaida, ativo value and empresa. distinct collapses payment
     * types reached through several conditions into one entry.
     */
    @Query("select distinct m.tipoPagamentoNFe " +
            " from NFCeOpcoesCondPagamento ncp inner join ncp.condicoesPagamento c " +
            " inner join c.meioPagamento m where c.tipoCondSaida=?1 and ncp.ativo = ?2 and ncp.nfceOpcoes.empresa = ?3")
    List<TipoPagamentoNFe> getTiposPagCondicoes(Short tipoCondSaida, Short ativo, Empresa empresa);
}
