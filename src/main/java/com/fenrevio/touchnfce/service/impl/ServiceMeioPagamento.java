/*
 * Spring service for MeioPagamento entities; its only addition is exposing the repository as
 * RepoMeioPagamento.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.MeioPagamento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoMeioPagamento;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceMeioPagamento extends ServiceEntityAPI<MeioPagamento, Long> {

    public ServiceMeioPagamento(RepoBaseJPA<MeioPagamento, Long> repository) {
        super(repository);
    }

    /**
     * Throws ClassCastException if the injected repository is not a RepoMeioPagamento.
     */
    @Override
    public RepoMeioPagamento getRepository() {
        return (RepoMeioPagamento) super.getRepository();
    }

}
