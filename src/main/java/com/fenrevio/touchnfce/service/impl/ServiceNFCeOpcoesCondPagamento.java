/*
 * Registers a Spring service for NFCeOpcoesCondPagamento that only inherits generic
 * ServiceEntityAPI behaviour over the given repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesCondPagamento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeOpcoesCondPagamento extends ServiceEntityAPI<NFCeOpcoesCondPagamento, Long> {

    public ServiceNFCeOpcoesCondPagamento(RepoBaseJPA<NFCeOpcoesCondPagamento, Long> repository) {
        super(repository);
    }

}
