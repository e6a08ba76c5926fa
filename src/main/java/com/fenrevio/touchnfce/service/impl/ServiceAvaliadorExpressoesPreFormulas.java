/*
 * Spring service exposing the inherited entity operations for AvaliadorExpPreFormulas over the
 * generic JPA repository supplied by constructor injection, adding no methods of its own.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.AvaliadorExpPreFormulas;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceAvaliadorExpressoesPreFormulas extends ServiceEntityAPI<AvaliadorExpPreFormulas, Long> {

    public ServiceAvaliadorExpressoesPreFormulas(RepoBaseJPA<AvaliadorExpPreFormulas, Long> repository) {
        super(repository);
    }
    
}
