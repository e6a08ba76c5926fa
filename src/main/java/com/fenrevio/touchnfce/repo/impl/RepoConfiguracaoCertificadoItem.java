/*
 * Gives data access to ConfiguracaoCertificadoItem entities keyed by Long ids, adding nothing
 * beyond what RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ConfiguracaoCertificadoItem;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoConfiguracaoCertificadoItem
        extends RepoBaseJPA<ConfiguracaoCertificadoItem, Long> {
}
