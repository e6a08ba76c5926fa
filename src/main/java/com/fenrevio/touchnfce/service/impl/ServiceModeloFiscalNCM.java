/*
 * Spring service for ModeloFiscalNCM entities that adds no behaviour beyond exposing the
 * repository as RepoModeloFiscalNCM.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalNCM;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoModeloFiscalNCM;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalNCM extends ServiceEntityAPI<ModeloFiscalNCM, Long> {

    public ServiceModeloFiscalNCM(RepoBaseJPA<ModeloFiscalNCM, Long> repository) {
        super(repository);
    }

    /**
     * The cast throws ClassCastException if the injected repository is not a RepoModeloFiscalNCM.
     */
    @Override
    public RepoModeloFiscalNCM getRepository() {
        return (RepoModeloFiscalNCM) super.getRepository();
    }

}
