/*
 * Spring service for ModeloFiscalCatPessoa entities that only narrows the repository type so
 * callers can reach RepoModeloFiscalCatPessoa methods.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalCatPessoa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoModeloFiscalCatPessoa;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalCatPessoa extends ServiceEntityAPI<ModeloFiscalCatPessoa, Long> {

    public ServiceModeloFiscalCatPessoa(RepoBaseJPA<ModeloFiscalCatPessoa, Long> repository) {
        super(repository);
    }

    /**
     * Throws ClassCastException when the injected repository is not a RepoModeloFiscalCatPessoa.
     */
    @Override
    public RepoModeloFiscalCatPessoa getRepository() {
        return (RepoModeloFiscalCatPessoa) super.getRepository();
    }

}
