/*
 * Transactional Spring service that gives the generic entity operations of ServiceEntityAPI for
 * ProdutoGrade records with Long ids.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ProdutoGrade;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceProdutoGrade extends ServiceEntityAPI<ProdutoGrade, Long> {

    public ServiceProdutoGrade(RepoBaseJPA<ProdutoGrade, Long> repository) {
        super(repository);
    }

}
