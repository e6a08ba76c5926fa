/*
 * Spring service exposing the inherited entity operations for CategoriaPessoa over the injected
 * generic JPA repository, adding no methods.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.CategoriaPessoa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceCategoriaPessoa extends ServiceEntityAPI<CategoriaPessoa, Long> {

    public ServiceCategoriaPessoa(RepoBaseJPA<CategoriaPessoa, Long> repository) {
        super(repository);
    }

}
