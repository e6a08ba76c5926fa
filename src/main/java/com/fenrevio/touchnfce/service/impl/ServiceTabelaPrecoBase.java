/*
 * Wraps the TabelaPrecoBase repository in a transactional Spring service and adds one lookup that
 * finds the base price table for a company.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.TabelaPrecoBase;
import com.fenrevio.touchnfce.repo.impl.RepoTabelaPrecoBase;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTabelaPrecoBase extends ServiceEntityAPI<TabelaPrecoBase, Long> {

    public ServiceTabelaPrecoBase(RepoTabelaPrecoBase repository) {
        super(repository);
    }

    /**
     * The cast to RepoTabelaPrecoBase matches the only repository type the constructor accepts,
     * and getByEmpresa's result is returned unchanged.
     */
    public TabelaPrecoBase get(Empresa empresa) {
        return ((RepoTabelaPrecoBase) this.getRepository()).getByEmpresa(empresa);
    }
}
