/*
 * Spring Data JPA repository for NFCeEventoEpec with Long ids, using only the inherited
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeEventoEpec;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeEventoEpec extends RepoBaseJPA<NFCeEventoEpec, Long> {
}
