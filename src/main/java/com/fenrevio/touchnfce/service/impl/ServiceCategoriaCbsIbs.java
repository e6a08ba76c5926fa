/*
 * Spring service exposing the inherited entity operations for CategoriaCbsIbs over the injected
 * generic JPA repository, adding no methods.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.CategoriaCbsIbs;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceCategoriaCbsIbs extends ServiceEntityAPI<CategoriaCbsIbs, Long> {

    public ServiceCategoriaCbsIbs(RepoBaseJPA<CategoriaCbsIbs, Long> repository) {
        super(repository);
    }

}
