/*
 * Spring service bean for ModeloFiscalIpi entities keyed by Long, offering only the inherited
 * ServiceEntityAPI operations over its repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalIpi;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalIpi extends ServiceEntityAPI<ModeloFiscalIpi, Long> {

    public ServiceModeloFiscalIpi(RepoBaseJPA<ModeloFiscalIpi, Long> repository) {
        super(repository);
    }

}
