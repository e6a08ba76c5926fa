/*
 * Transactional Spring service for DadosConfiguracaoLocal that reads the configuration as a single
 * record, taking the first of every stored row.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.DadosConfiguracaoLocal;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceDadosConfiguracaoLocal extends ServiceEntityAPI<DadosConfiguracaoLocal, Long> {

    public ServiceDadosConfiguracaoLocal(RepoBaseJPA<DadosConfiguracaoLocal, Long> repository) {
        super(repository);
    }

    /**
     * Loads every row and returns the first one, or null when the table is empty; if there are
     * several rows, which one is first depends on findAll's order.
     */
    public DadosConfiguracaoLocal getDadosConfiguracao() {
        List<DadosConfiguracaoLocal> ret = getRepository().findAll();
        if (!ret.isEmpty()) {
            return ret.get(0);
        }
        return null;
    }

}
