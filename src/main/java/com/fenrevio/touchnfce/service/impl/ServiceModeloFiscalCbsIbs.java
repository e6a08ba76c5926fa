/*
 * Spring service bean for ModeloFiscalCbsIbs entities with Long keys; it only inherits the generic
 * ServiceEntityAPI operations over the injected repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalCbsIbs extends ServiceEntityAPI<ModeloFiscalCbsIbs, Long> {

    public ServiceModeloFiscalCbsIbs(RepoBaseJPA<ModeloFiscalCbsIbs, Long> repository) {
        super(repository);
    }

}
