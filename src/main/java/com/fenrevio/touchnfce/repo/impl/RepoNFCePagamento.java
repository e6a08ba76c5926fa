/*
 * Spring Data JPA repository for NFCePagamento with Long ids, using only the inherited operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCePagamento extends RepoBaseJPA<NFCePagamento, Long> {

}
