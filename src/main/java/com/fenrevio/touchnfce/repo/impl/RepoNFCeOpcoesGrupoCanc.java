/*
 * Spring Data JPA repository for NFCeOpcoesGrupoCanc with Long ids, using only the inherited
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoCanc;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeOpcoesGrupoCanc extends RepoBaseJPA<NFCeOpcoesGrupoCanc, Long> {
}
