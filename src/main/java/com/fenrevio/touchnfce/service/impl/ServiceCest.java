/*
 * Spring service for Cest that exposes the inherited entity operations plus a typed repository
 * accessor obtained by casting the repository given to the constructor.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Cest;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoCest;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceCest extends ServiceEntityAPI<Cest, Long> {

    public ServiceCest(RepoBaseJPA<Cest, Long> repository) {
        super(repository);
    }

    @Override
    public RepoCest getRepository() {
        return (RepoCest) super.getRepository();
    }


}
