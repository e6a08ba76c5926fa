/*
 * Spring service for GrupoPessoas entities keyed by Long, built on ServiceEntityAPI; its
 * class-level @Transactional wraps each public call in a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.GrupoPessoas;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceGrupoPessoas extends ServiceEntityAPI<GrupoPessoas, Long> {

    /**
     * The repository bean typed for GrupoPessoas and Long is passed unchanged.
     */
    public ServiceGrupoPessoas(RepoBaseJPA<GrupoPessoas, Long> repository) {
        super(repository);
    }

}
