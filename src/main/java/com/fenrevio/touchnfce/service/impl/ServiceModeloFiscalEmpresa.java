/*
 * Spring service bean for ModeloFiscalEmpresa entities with Long keys; it only inherits the
 * generic ServiceEntityAPI operations over the injected repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalEmpresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalEmpresa extends ServiceEntityAPI<ModeloFiscalEmpresa, Long> {

    public ServiceModeloFiscalEmpresa(RepoBaseJPA<ModeloFiscalEmpresa, Long> repository) {
        super(repository);
    }

}
