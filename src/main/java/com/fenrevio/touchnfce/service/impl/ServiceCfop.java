/*
 * Spring service for Cfop that narrows the inherited repository and finds a single CFOP record by
 * its code.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoCfop;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceCfop extends ServiceEntityAPI<Cfop, Long> {

    public ServiceCfop(RepoBaseJPA<Cfop, Long> repository) {
        super(repository);
    }

    @Override
    public RepoCfop getRepository() {
        return (RepoCfop) super.getRepository();
    }

    /**
     * Returns the repository's result for the code exactly as passed, without trimming or checking
     * it here.
     */
    public Cfop findCfopByCodigo(String codCfop) {
        return getRepository().findCfopByCodigo(codCfop);
    }

}
