/*
 * Transactional Spring service exposing only the inherited entity operations for
 * ClienteFichaFinanceiraAutorizados over the injected generic repository, with each public call
 * running inside a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ClienteFichaFinanceiraAutorizados;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceClienteFichaFinanceiraAutorizados extends ServiceEntityAPI<ClienteFichaFinanceiraAutorizados, Long> {

    public ServiceClienteFichaFinanceiraAutorizados(RepoBaseJPA<ClienteFichaFinanceiraAutorizados, Long> repository) {
        super(repository);
    }


}
