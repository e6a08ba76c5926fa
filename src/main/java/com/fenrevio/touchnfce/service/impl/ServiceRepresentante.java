/*
 * Transactional service for Representante records that narrows the repository to
 * RepoRepresentante. It forwards three lookups: by person id, and the active representatives of a
 * company, with or without a search text.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Representante;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoRepresentante;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceRepresentante extends ServiceEntityAPI<Representante, Long> {

    public ServiceRepresentante(RepoBaseJPA<Representante, Long> repository) {
        super(repository);
    }

    /**
     * A failed cast raises a ClassCastException, which is passed on to the caller unchanged.
     */
    @Override
    public RepoRepresentante getRepository() {
        try {
            return (RepoRepresentante) super.getRepository();
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Takes the person's id rather than a Pessoa entity and returns the repository's result
     * unchanged.
     */
    public Representante getRepresentanteByPessoa(Long idPessoa) {
        return this.getRepository().getRepresentanteByPessoa(idPessoa);
    }

    public List<Representante> getRepresentantesAtivos(Empresa empresa) {
        return this.getRepository().getRepresentantesAtivos(empresa);
    }

    /**
     * This overload adds a search text to the company filter; how that text is matched is decided
     * by the repository query.
     */
    public List<Representante> getRepresentantesAtivos(String search, Empresa empresa) {
        return this.getRepository().getRepresentantesAtivos(search, empresa);
    }
}
