/*
 * Spring service bean for ModeloFiscalProdutos entities with Long keys; it only inherits the
 * generic ServiceEntityAPI operations over the injected repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalProdutos;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalProdutos extends ServiceEntityAPI<ModeloFiscalProdutos, Long> {

    public ServiceModeloFiscalProdutos(RepoBaseJPA<ModeloFiscalProdutos, Long> repository) {
        super(repository);
    }

}
