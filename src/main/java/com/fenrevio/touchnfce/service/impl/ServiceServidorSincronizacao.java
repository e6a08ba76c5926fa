/*
 * Spring service that gives the generic entity operations of ServiceEntityAPI for
 * ServidorSincronizacao records with Long ids, without @Transactional.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ServidorSincronizacao;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceServidorSincronizacao extends ServiceEntityAPI<ServidorSincronizacao, Long> {

    public ServiceServidorSincronizacao(RepoBaseJPA<ServidorSincronizacao, Long> repository) {
        super(repository);
    }

}
