/*
 * Spring service bean for VersaoNFe entities keyed by Long, passing the injected JPA repository to
 * ServiceEntityAPI without adding behaviour.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.VersaoNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceVersaoNFe extends ServiceEntityAPI<VersaoNFe, Long>{

    public ServiceVersaoNFe(RepoBaseJPA<VersaoNFe, Long> repository) {
        super(repository);
    }
}
