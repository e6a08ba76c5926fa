/*
 * Spring service bean for ModeloFiscalNaturezaOperacao entities, keyed by Long, that relies only
 * on the inherited ServiceEntityAPI operations over the injected repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalNaturezaOperacao;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalNatOperacao extends ServiceEntityAPI<ModeloFiscalNaturezaOperacao, Long> {

    public ServiceModeloFiscalNatOperacao(RepoBaseJPA<ModeloFiscalNaturezaOperacao, Long> repository) {
        super(repository);
    }

}
