/*
 * Spring Data JPA repository for NFCeOpcoesCondPagamento with Long ids, using only the inherited
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesCondPagamento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeOpcoesCondPagamento extends RepoBaseJPA<NFCeOpcoesCondPagamento, Long> {
}
