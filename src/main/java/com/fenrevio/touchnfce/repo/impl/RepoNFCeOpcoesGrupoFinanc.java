/*
 * Spring Data JPA repository for NFCeOpcoesGrupoFinanc with Long ids, using only the inherited
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoFinanc;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeOpcoesGrupoFinanc extends RepoBaseJPA<NFCeOpcoesGrupoFinanc, Long> {
}
