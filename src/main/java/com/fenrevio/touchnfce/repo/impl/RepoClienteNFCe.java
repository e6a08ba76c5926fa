/*
 * Gives data access to ClienteNFCe entities keyed by Long ids, adding nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ClienteNFCe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoClienteNFCe
        extends RepoBaseJPA<ClienteNFCe, Long> {
}
