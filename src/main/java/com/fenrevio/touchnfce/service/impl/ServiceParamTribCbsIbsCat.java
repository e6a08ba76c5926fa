/*
 * Spring service bean for ParamTribCbsIbsCat entities with Long ids. It offers only the inherited
 * ServiceEntityAPI operations, backed by the constructor-injected repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ParamTribCbsIbsCat;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceParamTribCbsIbsCat extends ServiceEntityAPI<ParamTribCbsIbsCat, Long> {

    public ServiceParamTribCbsIbsCat(RepoBaseJPA<ParamTribCbsIbsCat, Long> repository) {
        super(repository);
    }

}
