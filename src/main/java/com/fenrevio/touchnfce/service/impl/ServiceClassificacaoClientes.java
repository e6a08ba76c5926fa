/*
 * Spring service for ClassificacaoClientes that adds only a typed repository accessor on top of
 * the inherited entity operations.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ClassificacaoClientes;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoClassificacaoClientes;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoClientes extends ServiceEntityAPI<ClassificacaoClientes, Long> {

    public ServiceClassificacaoClientes(RepoBaseJPA<ClassificacaoClientes, Long> repository) {
        super(repository);
    }

    @Override
    public RepoClassificacaoClientes getRepository() {
        // Narrows the repository given to the constructor so callers can reach queries declared on
        // RepoClassificacaoClientes.
        return (RepoClassificacaoClientes) super.getRepository();
    }


}
