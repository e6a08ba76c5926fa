/*
 * Spring Data repository for TabelaPrecoBase keyed by Long, with a lookup by Empresa.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.TabelaPrecoBase;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTabelaPrecoBase extends RepoBaseJPA<TabelaPrecoBase, Long> {

    /**
     * Spring Data derives this query from the method name. It returns null when nothing matches
     * and fails when more than one row matches.
     */
    TabelaPrecoBase getByEmpresa(Empresa empresa);
}
