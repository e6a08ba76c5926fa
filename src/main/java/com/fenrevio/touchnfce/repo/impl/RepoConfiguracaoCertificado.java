/*
 * Gives data access to ConfiguracaoCertificado entities keyed by Long ids, adding nothing beyond
 * what RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ConfiguracaoCertificado;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoConfiguracaoCertificado
        extends RepoBaseJPA<ConfiguracaoCertificado, Long> {
}
