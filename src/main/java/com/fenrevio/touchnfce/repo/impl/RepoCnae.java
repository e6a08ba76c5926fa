/*
 * Gives data access to CNAE entities keyed by Long ids, nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.CNAE;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoCnae
        extends RepoBaseJPA<CNAE, Long> {
}
