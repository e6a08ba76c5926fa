/*
 * Spring Data JPA repository for NFCeGerenMaqAbastecimento with Long ids, using only the inherited
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeGerenMaqAbastecimento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeOpcoesGerenMaqAbastecimento extends RepoBaseJPA<NFCeGerenMaqAbastecimento, Long> {
}
