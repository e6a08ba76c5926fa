/*
 * Spring service that gives the generic entity operations of ServiceEntityAPI for
 * ParamTribCbsIbsCfop records with Long ids, using the repository passed to its constructor.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ParamTribCbsIbsCfop;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceParamTribCbsIbsCfop extends ServiceEntityAPI<ParamTribCbsIbsCfop, Long> {

    public ServiceParamTribCbsIbsCfop(RepoBaseJPA<ParamTribCbsIbsCfop, Long> repository) {
        super(repository);
    }

}
