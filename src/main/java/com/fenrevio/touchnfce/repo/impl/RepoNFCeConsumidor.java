/*
 * Spring Data repository for NFCeConsumidor entities keyed by Long, with only the inherited
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeConsumidor;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeConsumidor extends RepoBaseJPA<NFCeConsumidor, Long> {

}
