/*
 * Spring service exposing the inherited entity operations for AvaliadorExpressoes over the generic
 * JPA repository supplied by constructor injection, adding no methods.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.AvaliadorExpressoes;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceAvaliadorExpressoes extends ServiceEntityAPI<AvaliadorExpressoes, Long> {

    public ServiceAvaliadorExpressoes(RepoBaseJPA<AvaliadorExpressoes, Long> repository) {
        super(repository);
    }
    
}
