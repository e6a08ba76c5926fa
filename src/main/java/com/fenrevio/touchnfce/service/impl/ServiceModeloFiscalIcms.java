/*
 * Spring service bean for ModeloFiscalIcms entities that adds nothing to ServiceEntityAPI, except
 * that its class-level @Transactional runs each public method in a Spring transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalIcms;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceModeloFiscalIcms extends ServiceEntityAPI<ModeloFiscalIcms, Long> {

    public ServiceModeloFiscalIcms(RepoBaseJPA<ModeloFiscalIcms, Long> repository) {
        super(repository);
    }

}
