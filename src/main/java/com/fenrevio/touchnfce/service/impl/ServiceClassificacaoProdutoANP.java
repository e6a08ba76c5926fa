/*
 * Spring service for ClassificacaoProdutoANP that adds only a typed repository accessor on top of
 * the inherited entity operations.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ClassificacaoProdutoANP;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoClassificacaoProdutoANP;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoProdutoANP extends ServiceEntityAPI<ClassificacaoProdutoANP, Long> {

    public ServiceClassificacaoProdutoANP(RepoBaseJPA<ClassificacaoProdutoANP, Long> repository) {
        super(repository);
    }

    @Override
    public RepoClassificacaoProdutoANP getRepository() {
        // Narrows the repository given to the constructor so callers can reach queries declared on
        // RepoClassificacaoProdutoANP.
        return (RepoClassificacaoProdutoANP) super.getRepository();
    }


}
