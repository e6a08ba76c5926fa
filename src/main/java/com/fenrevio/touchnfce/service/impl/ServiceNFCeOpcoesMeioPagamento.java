/*
 * Spring service bean that manages NFCeOpcoesValidMeioPagamento entities with Long ids. It adds no
 * methods of its own and relies on the inherited ServiceEntityAPI operations over the injected
 * repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesValidMeioPagamento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeOpcoesMeioPagamento extends ServiceEntityAPI<NFCeOpcoesValidMeioPagamento, Long> {

    public ServiceNFCeOpcoesMeioPagamento(RepoBaseJPA<NFCeOpcoesValidMeioPagamento, Long> repository) {
        super(repository);
    }
}
