/*
 * Spring service bean for ObsFaturamento entities with Long ids. It relies entirely on the
 * inherited ServiceEntityAPI operations and the constructor-injected repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ObsFaturamento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceObsFaturamento extends ServiceEntityAPI<ObsFaturamento, Long> {

    public ServiceObsFaturamento(RepoBaseJPA<ObsFaturamento, Long> repository) {
        super(repository);
    }

}
