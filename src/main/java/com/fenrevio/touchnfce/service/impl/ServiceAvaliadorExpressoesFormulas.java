/*
 * Spring service exposing the inherited entity operations for AvaliadorExpFormulas over the
 * generic JPA repository supplied by constructor injection, adding no methods.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.AvaliadorExpFormulas;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceAvaliadorExpressoesFormulas extends ServiceEntityAPI<AvaliadorExpFormulas, Long> {

    public ServiceAvaliadorExpressoesFormulas(RepoBaseJPA<AvaliadorExpFormulas, Long> repository) {
        super(repository);
    }
    
}
