/*
 * Registers a Spring service for NFCeOpcoesGrupoAfericaoAbast that only inherits generic
 * ServiceEntityAPI behaviour over the given repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoAfericaoAbast;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeOpcoesGrupoAferAbast extends ServiceEntityAPI<NFCeOpcoesGrupoAfericaoAbast, Long> {

    public ServiceNFCeOpcoesGrupoAferAbast(RepoBaseJPA<NFCeOpcoesGrupoAfericaoAbast, Long> repository) {
        super(repository);

    }
}
