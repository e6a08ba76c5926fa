/*
 * Spring service that gives the generic entity operations of ServiceEntityAPI for
 * ParamTribCbsIbsClass records with Long ids, using the repository passed to its constructor.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceParamTribCbsIbsClass extends ServiceEntityAPI<ParamTribCbsIbsClass, Long> {

    public ServiceParamTribCbsIbsClass(RepoBaseJPA<ParamTribCbsIbsClass, Long> repository) {
        super(repository);
    }

}
