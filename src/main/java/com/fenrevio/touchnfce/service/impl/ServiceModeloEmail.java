/*
 * Spring service bean for ModeloEmail entities keyed by Long, offering only the inherited
 * ServiceEntityAPI operations over its repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloEmail;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloEmail extends ServiceEntityAPI<ModeloEmail, Long> {

    public ServiceModeloEmail(RepoBaseJPA<ModeloEmail, Long> repository) {
        super(repository);
    }

}
