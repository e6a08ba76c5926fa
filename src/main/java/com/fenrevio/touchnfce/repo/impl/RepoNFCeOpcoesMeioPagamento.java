/*
 * Spring Data JPA repository for NFCeOpcoesValidMeioPagamento with Long ids, using only the
 * inherited operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeOpcoesValidMeioPagamento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeOpcoesMeioPagamento extends RepoBaseJPA<NFCeOpcoesValidMeioPagamento, Long> {
}
