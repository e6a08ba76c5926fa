/*
 * Registers a Spring service for NFCeOpcoesGrupoCanc that only inherits generic ServiceEntityAPI
 * behaviour over the given repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoCanc;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeOpcoesGrupoCanc extends ServiceEntityAPI<NFCeOpcoesGrupoCanc, Long> {

    public ServiceNFCeOpcoesGrupoCanc(RepoBaseJPA<NFCeOpcoesGrupoCanc, Long> repository) {
        super(repository);

    }

}
