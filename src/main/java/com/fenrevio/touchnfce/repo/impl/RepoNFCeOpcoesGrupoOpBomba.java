/*
 * Spring Data JPA repository for NFCeOpcoesGrupoOpBomba with Long ids, using only the inherited
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoOpBomba;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeOpcoesGrupoOpBomba extends RepoBaseJPA<NFCeOpcoesGrupoOpBomba, Long> {
}
