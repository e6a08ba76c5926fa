/*
 * Spring service for TipoBandeiraTEFEmpresa entities keyed by Long, with no class-level
 * @Transactional and no methods beyond those inherited from ServiceEntityAPI.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.TipoBandeiraTEFEmpresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceTipoBandeiraTefEmpresa
        extends ServiceEntityAPI<TipoBandeiraTEFEmpresa, Long> {

    public ServiceTipoBandeiraTefEmpresa(
            RepoBaseJPA<TipoBandeiraTEFEmpresa, Long> repository) {
        super(repository);
    }

}
