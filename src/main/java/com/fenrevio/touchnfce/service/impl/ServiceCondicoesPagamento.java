/*
 * Transactional Spring service for CondicoesPagamento entities that looks up payment conditions
 * filtered by payment type, active flag and company. Both lookup methods end in the same
 * RepoCondicoesPagamento query, reached through the narrowed getRepository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoCondicoesPagamento;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceCondicoesPagamento extends ServiceEntityAPI<CondicoesPagamento, Long> {

    /**
     * The injected bean must also be a RepoCondicoesPagamento, because getRepository casts it.
     */
    public ServiceCondicoesPagamento(RepoBaseJPA<CondicoesPagamento, Long> repository) {
        super(repository);
    }

    @Override
    public RepoCondicoesPagamento getRepository() {
        return (RepoCondicoesPagamento) super.getRepository();
    }

    /**
     * The three filters are passed to the repository query unchanged, and the list it returns goes
     * straight back to the caller.
     */
    public List<CondicoesPagamento> findCondicoesPagByTipoPag(TipoPagamentoNFe tpPag, Short ativo, Empresa empresa) {
        return getRepository().findCondicoesPagByTipoPag(tpPag, ativo, empresa);
    }

    /**
     * A shorter alias that gives exactly the same result as findCondicoesPagByTipoPag for the same
     * arguments.
     */
    public List<CondicoesPagamento> get(TipoPagamentoNFe tpPag, Short ativo, Empresa empresa) {
        return findCondicoesPagByTipoPag(tpPag, ativo, empresa);
    }

}
