/*
 * Registers a Spring service for NFCeOpcoesGrupoDesc that only inherits generic ServiceEntityAPI
 * behaviour over the given repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoDesc;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeOpcoesGrupoDesc extends ServiceEntityAPI<NFCeOpcoesGrupoDesc, Long> {

    public ServiceNFCeOpcoesGrupoDesc(RepoBaseJPA<NFCeOpcoesGrupoDesc, Long> repository) {
        super(repository);

    }
}
