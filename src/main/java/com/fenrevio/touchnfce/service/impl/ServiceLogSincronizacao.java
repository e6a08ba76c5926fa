/*
 * Spring service for LogSincronizacao entities that adds no behaviour beyond narrowing the
 * repository type for callers that need its specific methods.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.LogSincronizacao;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoLogSincronizacao;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceLogSincronizacao extends ServiceEntityAPI<LogSincronizacao, Long> {

    public ServiceLogSincronizacao(RepoBaseJPA<LogSincronizacao, Long> repository) {
        super(repository);
    }

    /**
     * The cast throws ClassCastException if the injected bean is not a RepoLogSincronizacao.
     */
    @Override
    public RepoLogSincronizacao getRepository() {
        return (RepoLogSincronizacao) super.getRepository();
    }

}
