/*
 * Spring service that gives the generic entity operations of ServiceEntityAPI for
 * ParamTribCbsIbsEmp records with Long ids, using the repository passed to its constructor.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ParamTribCbsIbsEmp;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceParamTribCbsIbsEmp extends ServiceEntityAPI<ParamTribCbsIbsEmp, Long> {

    public ServiceParamTribCbsIbsEmp(RepoBaseJPA<ParamTribCbsIbsEmp, Long> repository) {
        super(repository);
    }

}
