/*
 * Spring service for IntermediadorComercial entities that adds a query for the active ones and
 * hands it unchanged to the narrowed repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.IntermediadorComercial;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoIntermediadorComercial;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceIntermediadorComercial extends ServiceEntityAPI<IntermediadorComercial, Long> {

    public ServiceIntermediadorComercial(RepoBaseJPA<IntermediadorComercial, Long> repository) {
        super(repository);
    }

    /**
     * Casts the injected repository to RepoIntermediadorComercial so its extra query can be
     * reached; any other repository type fails here with ClassCastException.
     */
    @Override
    public RepoIntermediadorComercial getRepository() {
        return (RepoIntermediadorComercial) super.getRepository();
    }

    public List<IntermediadorComercial> getIntermediadoresComerciaisAtivos() {
        return getRepository().getIntermediadoresComerciaisAtivos();
    }

}
