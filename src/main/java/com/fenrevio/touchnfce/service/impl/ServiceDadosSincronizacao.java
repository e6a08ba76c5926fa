/*
 * Transactional Spring service for DadosSincronizacao that reads the synchronization data as a
 * single record, taking the first stored row.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceDadosSincronizacao extends ServiceEntityAPI<DadosSincronizacao, Long> {

    public ServiceDadosSincronizacao(RepoBaseJPA<DadosSincronizacao, Long> repository) {
        super(repository);
    }

    /**
     * Loads every row and returns the first one, or null if none exist, so callers must handle
     * null; with several rows, the choice follows findAll's order.
     */
    @Transactional
    public DadosSincronizacao getDadosSincronizacao() {
        List<DadosSincronizacao> ret = getRepository().findAll();
        if (!ret.isEmpty()) {
            return ret.get(0);
        }
        return null;
    }

}
