package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeStatusBicoBomba;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

/**
 * Spring Data repository for NFCeStatusBicoBomba entities keyed by Long.
 */
@Repository
public interface RepoNFCeStatusBicoBomba extends RepoBaseJPA<NFCeStatusBicoBomba, Long> {
}
