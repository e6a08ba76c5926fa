/*
 * Service for NFCeCancelamento entities that can save and read through ServiceEntityAPI. It
 * overrides all three delete methods with empty bodies, so no cancellation can be removed through
 * it.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeCancelamento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeCancelamento extends ServiceEntityAPI<NFCeCancelamento, Long> {

    public ServiceNFCeCancelamento(RepoBaseJPA<NFCeCancelamento, Long> repository) {
        super(repository);
    }

    @Override
    public void delete(NFCeCancelamento entity) {
    }

    @Override
    public void deleteAll(Iterable<NFCeCancelamento> entities) {
    }

    @Override
    public void deleteById(Long id) {
    }

}
