/*
 * Spring service bean for NFCeOpcoesGrupoOpBomba entities with Long ids. It offers only the
 * inherited ServiceEntityAPI operations, backed by the repository passed to its constructor.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoOpBomba;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeOpcoesGrupoOpBomba extends ServiceEntityAPI<NFCeOpcoesGrupoOpBomba, Long> {

    public ServiceNFCeOpcoesGrupoOpBomba(RepoBaseJPA<NFCeOpcoesGrupoOpBomba, Long> repository) {
        super(repository);
    }

}
