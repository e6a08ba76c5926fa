/*
 * Spring service, with no class-level @Transactional, that finds payment types by code and lists
 * those available to a company, both through a repository narrowed to RepoTipoPagamentoNFe.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoTipoPagamentoNFe;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 *
 * Serviço para a entidade TipoPagamentoNFe.
 *
 */
@Service
public class ServiceTipoPagamentoNFe
        extends ServiceEntityAPI<TipoPagamentoNFe, Long> {

    public ServiceTipoPagamentoNFe(RepoBaseJPA<TipoPagamentoNFe, Long> repository) {
        super(repository);
    }

    /**
     * The cast throws ClassCastException if the injected generic repository is not a
     * RepoTipoPagamentoNFe.
     */
    @Override
    public RepoTipoPagamentoNFe getRepository() {
        return (RepoTipoPagamentoNFe) super.getRepository();
    }

    public TipoPagamentoNFe findByCodigo(String codigo) {
        TipoPagamentoNFe tpPag = this.getRepository().findByCodigo(codigo);
        return tpPag;
    }

    /**
     * Passes the fixed short values 1 and 1 ahead of the company, so callers cannot change those
     * two criteria.
     */
    public List<TipoPagamentoNFe> getTiposPagCondicoes(Empresa empresa) {
        return this.getRepository().getTiposPagCondicoes((short) 1, (short) 1, empresa);
    }
}
