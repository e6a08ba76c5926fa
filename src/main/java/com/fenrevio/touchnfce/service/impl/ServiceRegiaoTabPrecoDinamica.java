/*
 * Spring service that gives the generic entity operations of ServiceEntityAPI for
 * RegiaoTabPrecoDinamica records with Long ids. It has no @Transactional annotation.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.RegiaoTabPrecoDinamica;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceRegiaoTabPrecoDinamica extends ServiceEntityAPI<RegiaoTabPrecoDinamica, Long> {

    public ServiceRegiaoTabPrecoDinamica(RepoBaseJPA<RegiaoTabPrecoDinamica, Long> repository) {
        super(repository);
    }
}
