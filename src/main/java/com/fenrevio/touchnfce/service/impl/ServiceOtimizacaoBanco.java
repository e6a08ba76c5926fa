/*
 * Runs the repository's database optimisation routine inside a transaction. It uses
 * javax.transaction.Transactional and field-injects RepoOtimizacaoBanco rather than taking it
 * through a constructor.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.repo.impl.otimizacao.RepoOtimizacaoBanco;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ServiceOtimizacaoBanco {

    @Autowired
    RepoOtimizacaoBanco repoOtimizacaoBanco;

    public void otimizarBanco(){
        repoOtimizacaoBanco.otimizarBanco();
    }

}
