/*
 * Registers a Spring service for NFCeGerenMaqAbastecimento that only inherits generic
 * ServiceEntityAPI behaviour over the given repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeGerenMaqAbastecimento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeOpcoesGerenMaqAbastecimento extends ServiceEntityAPI<NFCeGerenMaqAbastecimento, Long> {

    public ServiceNFCeOpcoesGerenMaqAbastecimento(RepoBaseJPA<NFCeGerenMaqAbastecimento, Long> repository) {
        super(repository);
    }

}
