/*
 * Registers a Spring service for NFCeEventoEpec that adds nothing to the generic ServiceEntityAPI
 * behaviour over the given repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeEventoEpec;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeEventoEpec extends ServiceEntityAPI<NFCeEventoEpec, Long> {

    public ServiceNFCeEventoEpec(RepoBaseJPA<NFCeEventoEpec, Long> repository) {
        super(repository);
    }


}
