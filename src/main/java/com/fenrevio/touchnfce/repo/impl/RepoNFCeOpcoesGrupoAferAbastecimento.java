/*
 * Spring Data JPA repository for NFCeOpcoesGrupoAfericaoAbast with Long ids, using only the
 * inherited operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoAfericaoAbast;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeOpcoesGrupoAferAbastecimento extends RepoBaseJPA<NFCeOpcoesGrupoAfericaoAbast, Long> {
}
