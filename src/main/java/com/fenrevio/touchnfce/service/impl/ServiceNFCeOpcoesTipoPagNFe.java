/*
 * Spring service bean for NFCeOpcoesTipoPagNFe entities with Long ids. It offers only the
 * inherited ServiceEntityAPI operations, backed by the repository given to its constructor.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesTipoPagNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeOpcoesTipoPagNFe extends ServiceEntityAPI<NFCeOpcoesTipoPagNFe, Long> {

    public ServiceNFCeOpcoesTipoPagNFe(RepoBaseJPA<NFCeOpcoesTipoPagNFe, Long> repository) {
        super(repository);
    }

}
