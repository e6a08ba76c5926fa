/*
 * Entity service for InutilizacaoNumeracaoNFe that overrides all three delete operations with
 * empty bodies, so saved records cannot be removed through this service.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.InutilizacaoNumeracaoNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceInutilizacaoNumeracaoNFe extends ServiceEntityAPI<InutilizacaoNumeracaoNFe, Long> {

    public ServiceInutilizacaoNumeracaoNFe(RepoBaseJPA<InutilizacaoNumeracaoNFe, Long> repository) {
        super(repository);
    }

    /**
     * Each override below returns at once, without touching the repository or telling the caller
     * anything.
     */
    @Override
    public void deleteAll(Iterable<InutilizacaoNumeracaoNFe> entities) {
    }

    @Override
    public void delete(InutilizacaoNumeracaoNFe entity) {
    }

    @Override
    public void deleteById(Long id) {
    }

}
