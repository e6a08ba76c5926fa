/*
 * Spring service bean for ModeloFiscalProduto entities with Long keys; it only inherits the
 * generic ServiceEntityAPI operations over the injected repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalProduto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalProduto extends ServiceEntityAPI<ModeloFiscalProduto, Long> {

    public ServiceModeloFiscalProduto(RepoBaseJPA<ModeloFiscalProduto, Long> repository) {
        super(repository);
    }

}
