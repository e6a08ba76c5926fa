/*
 * Transactional Spring service for TabelaPrecosDinamica that resolves which dynamic price table
 * condition applies. getTabela passes a map of criteria keyed by EnumTabelaPrecosDinamicaTipo, the
 * company, a part string and the table to the specialized repository that the overridden
 * getRepository returns.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementor.constants.enums.tabelaprecosdinamica.EnumTabelaPrecosDinamicaTipo;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.TabelaPrecosDinamica;
import com.fenrevio.touchnfce.model.TabelaPrecosDinamicaCond;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.tabelaprecosdinamica.RepoTabelaPrecosDinamica;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.HashMap;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Serviço para a entidade TabelaPrecosDinamica.
 *
 */
@Service
@Transactional
public class ServiceTabelaPrecosDinamica extends ServiceEntityAPI<TabelaPrecosDinamica, Long> {

    public ServiceTabelaPrecosDinamica(RepoBaseJPA<TabelaPrecosDinamica, Long> repository) {
        super(repository);
    }

    /**
     * The constructor accepts any RepoBaseJPA, so this cast needs the injected bean to be a
     * RepoTabelaPrecosDinamica, or getTabela fails with ClassCastException.
     */
    @Override
    public RepoTabelaPrecosDinamica getRepository() {
        return (RepoTabelaPrecosDinamica) super.getRepository();
    }

    public TabelaPrecosDinamicaCond getTabela(HashMap<EnumTabelaPrecosDinamicaTipo, Object> data, Empresa empresa, String parte,
                                              TabelaPrecosDinamica tabelaPrecosDinamica) {
        return this.getRepository().getTabela(data, empresa, parte, tabelaPrecosDinamica);
    }

}
