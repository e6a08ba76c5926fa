/*
 * Spring service for TipoBandeiraTEF entities keyed by Long, with no class-level @Transactional
 * and no methods beyond those inherited from ServiceEntityAPI.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.TipoBandeiraTEF;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceTipoBandeiraTef
        extends ServiceEntityAPI<TipoBandeiraTEF, Long> {

    public ServiceTipoBandeiraTef(RepoBaseJPA<TipoBandeiraTEF, Long> repository) {
        super(repository);
    }

}
