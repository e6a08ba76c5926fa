/*
 * Gives data access to DadosConfiguracaoLocal entities keyed by Long ids, adding nothing beyond
 * what RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.DadosConfiguracaoLocal;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoDadosConfiguracaoLocal
        extends RepoBaseJPA<DadosConfiguracaoLocal, Long> {
}
