/*
 * Spring Data repository for NFCeChequeTerceiros entities keyed by Long, adding nothing beyond the
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeChequeTerceiros;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeChequeTerceiros extends RepoBaseJPA<NFCeChequeTerceiros, Long> {

}
