/*
 * Spring service bean for ObjectObsDinamica entities with Long ids. It adds nothing beyond the
 * inherited ServiceEntityAPI operations over the injected repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ObjectObsDinamica;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceObjectObsDinamica extends ServiceEntityAPI<ObjectObsDinamica, Long> {

    public ServiceObjectObsDinamica(RepoBaseJPA<ObjectObsDinamica, Long> repository) {
        super(repository);
    }

}
