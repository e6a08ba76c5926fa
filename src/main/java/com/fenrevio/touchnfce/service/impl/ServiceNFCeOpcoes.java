/*
 * Looks up the NFCeOpcoes of an Empresa through the repository's getOpcoes, on top of the generic
 * entity service.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoNFCeOpcoes;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeOpcoes extends ServiceEntityAPI<NFCeOpcoes, Long> {

    @Override
    public RepoNFCeOpcoes getRepository() {
        return (RepoNFCeOpcoes) super.getRepository();
    }

    public ServiceNFCeOpcoes(RepoBaseJPA<NFCeOpcoes, Long> repository) {
        super(repository);
    }
    

    public NFCeOpcoes findByEmpresa(Empresa empresa) {
        // Returns whatever getOpcoes yields, without extra checks.
        NFCeOpcoes found = getRepository().getOpcoes(empresa);
        return found;
    }

}
