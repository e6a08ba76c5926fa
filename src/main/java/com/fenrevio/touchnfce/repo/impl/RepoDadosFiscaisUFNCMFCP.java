/*
 * Gives data access to DadosFiscaisUFNcmFCP entities keyed by Long ids, adding nothing beyond what
 * RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.DadosFiscaisUFNcmFCP;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoDadosFiscaisUFNCMFCP
        extends RepoBaseJPA<DadosFiscaisUFNcmFCP, Long> {
}
