/*
 * Gives data access to CarteiraCobranca entities keyed by Long ids, adding nothing beyond what
 * RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.CarteiraCobranca;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoCarteiraCobranca
        extends RepoBaseJPA<CarteiraCobranca, Long> {
}
