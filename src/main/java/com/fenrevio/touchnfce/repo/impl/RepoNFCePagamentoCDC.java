/*
 * Spring Data JPA repository for NFCePagamentoCDC with Long ids, using only the inherited
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCePagamentoCDC;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCePagamentoCDC extends RepoBaseJPA<NFCePagamentoCDC, Long> {
}
