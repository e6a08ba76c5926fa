/*
 * Gives data access to ClienteNFCeMeioPagamento entities keyed by Long ids, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ClienteNFCeMeioPagamento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoClienteNFCeMeioPag
        extends RepoBaseJPA<ClienteNFCeMeioPagamento, Long> {
}
