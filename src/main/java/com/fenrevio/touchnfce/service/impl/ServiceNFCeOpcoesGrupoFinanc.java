/*
 * Spring service bean for NFCeOpcoesGrupoFinanc entities with Long ids. It adds nothing to the
 * inherited ServiceEntityAPI operations and only passes the injected repository to the parent.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoFinanc;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeOpcoesGrupoFinanc extends ServiceEntityAPI<NFCeOpcoesGrupoFinanc, Long> {

    public ServiceNFCeOpcoesGrupoFinanc(RepoBaseJPA<NFCeOpcoesGrupoFinanc, Long> repository) {
        super(repository);
    }

}
