/*
 * Spring service bean for ModeloDocFiscal entities keyed by Long, relying entirely on the
 * inherited ServiceEntityAPI operations over the injected repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloDocFiscal;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloDocFiscal extends ServiceEntityAPI<ModeloDocFiscal, Long> {

    public ServiceModeloDocFiscal(RepoBaseJPA<ModeloDocFiscal, Long> repository) {
        super(repository);
    }

}
