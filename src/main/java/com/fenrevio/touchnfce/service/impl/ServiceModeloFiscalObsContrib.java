/*
 * Spring service bean for ModeloFiscalObsContrib entities keyed by Long, with no behaviour beyond
 * the inherited ServiceEntityAPI operations on its repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalObsContrib;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalObsContrib extends ServiceEntityAPI<ModeloFiscalObsContrib, Long> {

    public ServiceModeloFiscalObsContrib(RepoBaseJPA<ModeloFiscalObsContrib, Long> repository) {
        super(repository);
    }

}
