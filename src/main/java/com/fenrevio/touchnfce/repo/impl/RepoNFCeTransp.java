package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeTransp;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

/**
 * Spring Data repository for NFCeTransp entities keyed by Long.
 */
@Repository
public interface RepoNFCeTransp extends RepoBaseJPA<NFCeTransp, Long> {
}
