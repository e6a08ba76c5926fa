/*
 * Transactional service for SituacaoPedidos records. It narrows the repository to
 * RepoSituacaoPedidos and lists the entries returned by a fixed-flag query.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.SituacaoPedidos;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoSituacaoPedidos;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceSituacaoPedidos extends ServiceEntityAPI<SituacaoPedidos, Long> {

    public ServiceSituacaoPedidos(RepoBaseJPA<SituacaoPedidos, Long> repository) {
        super(repository);
    }

    @Override
    public RepoSituacaoPedidos getRepository() {
        return (RepoSituacaoPedidos) super.getRepository();
    }

    /**
     * Always passes the fixed flag value 1 to the repository query, so callers cannot choose
     * another value.
     */
    public List<SituacaoPedidos> getSituacoesDisponiveis() {
        return getRepository().findSituacoesDisponiveis((short) 1);
    }
}
