/*
 * Spring service that gives repository-backed access to ModeloFiscalUF entities on top of the
 * generic ServiceEntityAPI.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalUF;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoModeloFiscalUF;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalUF extends ServiceEntityAPI<ModeloFiscalUF, Long> {

    public ServiceModeloFiscalUF(RepoBaseJPA<ModeloFiscalUF, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the inherited repository to RepoModeloFiscalUF. The cast throws ClassCastException
     * if the injected bean is a different RepoBaseJPA type.
     */
    @Override
    public RepoModeloFiscalUF getRepository() {
        return (RepoModeloFiscalUF) super.getRepository();
    }

}
