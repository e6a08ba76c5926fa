/*
 * Spring service for GrupoEmpresa entities keyed by Long, without class-level @Transactional; it
 * narrows the repository accessor to RepoGrupoEmpresa.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.GrupoEmpresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.RepoGrupoEmpresa;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoEmpresa extends ServiceEntityAPI<GrupoEmpresa, Long> {

    /**
     * The injected bean must also be a RepoGrupoEmpresa for the override below to work.
     */
    public ServiceGrupoEmpresa(RepoBaseJPA<GrupoEmpresa, Long> repository) {
        super(repository);
    }

    /**
     * Throws ClassCastException if the injected repository is another type.
     */
    @Override
    public RepoGrupoEmpresa getRepository() {
        return (RepoGrupoEmpresa) super.getRepository();
    }

}
