/*
 * Spring service that exposes only the inherited ServiceEntityAPI operations for
 * NFCeChequeTerceiros, backed by the injected RepoBaseJPA repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeChequeTerceiros;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeChequeTerceiros extends ServiceEntityAPI<NFCeChequeTerceiros, Long> {

    public ServiceNFCeChequeTerceiros(RepoBaseJPA<NFCeChequeTerceiros, Long> repository) {
        super(repository);
    }

}
