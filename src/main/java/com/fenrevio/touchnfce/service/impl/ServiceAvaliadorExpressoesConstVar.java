/*
 * Spring service exposing the inherited entity operations for AvaliadorExpConstVar over the
 * generic JPA repository supplied by constructor injection, adding no methods.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.AvaliadorExpConstVar;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceAvaliadorExpressoesConstVar extends ServiceEntityAPI<AvaliadorExpConstVar, Long> {

    public ServiceAvaliadorExpressoesConstVar(RepoBaseJPA<AvaliadorExpConstVar, Long> repository) {
        super(repository);
    }
    
}
