/*
 * Service for NFCeComAutoPostoSlave records that adds a fetch of pending commands from
 * RepoNFCeComAutoPostoSlave.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeComAutoPostoSlave;
import com.fenrevio.touchnfce.repo.impl.RepoNFCeComAutoPostoSlave;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeComAutoPostoSlave extends ServiceEntityAPI<NFCeComAutoPostoSlave, Long> {

    public ServiceNFCeComAutoPostoSlave(RepoNFCeComAutoPostoSlave repository) {
        super(repository);
    }

    /**
     * The constructor requires RepoNFCeComAutoPostoSlave, so this narrowing cast always succeeds
     * and gives callers the specific query methods.
     */
    @Override
    public RepoNFCeComAutoPostoSlave getRepository() {
        return (RepoNFCeComAutoPostoSlave) super.getRepository();
    }

    @SuppressWarnings("unchecked")
    public List<NFCeComAutoPostoSlave> getComandosPendentes() {
        return getRepository().getComandosPendentes();
    }
}
