/*
 * Spring Data JPA repository for NFCeOpcoesTipoPagNFe with Long ids, using only the inherited
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesTipoPagNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeOpcoesTipoPagNFe extends RepoBaseJPA<NFCeOpcoesTipoPagNFe, Long> {
}
