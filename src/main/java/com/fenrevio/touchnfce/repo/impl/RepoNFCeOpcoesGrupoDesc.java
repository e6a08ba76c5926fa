/*
 * Spring Data JPA repository for NFCeOpcoesGrupoDesc with Long ids, using only the inherited
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoDesc;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeOpcoesGrupoDesc extends RepoBaseJPA<NFCeOpcoesGrupoDesc, Long> {
}
