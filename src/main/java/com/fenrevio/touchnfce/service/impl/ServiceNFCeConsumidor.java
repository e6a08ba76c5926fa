/*
 * Transactional Spring service for NFCeConsumidor; each public method of the bean runs in a
 * Spring-managed transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeConsumidor;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoNFCeConsumidor;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceNFCeConsumidor extends ServiceEntityAPI<NFCeConsumidor, Long> {

    public ServiceNFCeConsumidor(RepoBaseJPA<NFCeConsumidor, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the inherited repository to RepoNFCeConsumidor. The cast throws ClassCastException
     * if a different RepoBaseJPA bean was injected.
     */
    @Override
    public RepoNFCeConsumidor getRepository() {
        return (RepoNFCeConsumidor) super.getRepository();
    }

}
