/*
 * Gives data access to BandeiraCartaoNFe entities keyed by Long ids, adding nothing beyond what
 * RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.BandeiraCartaoNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoBandeiraCartaoNFe
        extends RepoBaseJPA<BandeiraCartaoNFe, Long> {
}
