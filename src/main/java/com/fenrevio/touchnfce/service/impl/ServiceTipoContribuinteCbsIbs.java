/*
 * Spring service for TipoContribuinteCbsIbs entities keyed by Long, with no class-level
 * @Transactional and no methods beyond those inherited from ServiceEntityAPI.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.TipoContribuinteCbsIbs;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceTipoContribuinteCbsIbs extends ServiceEntityAPI<TipoContribuinteCbsIbs, Long> {

    public ServiceTipoContribuinteCbsIbs(RepoBaseJPA<TipoContribuinteCbsIbs, Long> repository) {
        super(repository);
    }
}
