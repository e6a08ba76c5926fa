/*
 * Spring Data JPA repository for NFCeLoteNotas with Long ids, using only the inherited operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeLoteNotas;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeLoteNotas extends RepoBaseJPA<NFCeLoteNotas, Long> {
}
