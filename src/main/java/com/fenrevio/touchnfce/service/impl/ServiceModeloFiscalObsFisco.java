/*
 * Spring service bean for ModeloFiscalObsFisco entities keyed by Long, with no behaviour beyond
 * the inherited ServiceEntityAPI operations on its repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalObsFisco;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalObsFisco extends ServiceEntityAPI<ModeloFiscalObsFisco, Long> {

    public ServiceModeloFiscalObsFisco(RepoBaseJPA<ModeloFiscalObsFisco, Long> repository) {
        super(repository);
    }

}
