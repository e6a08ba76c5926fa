/*
 * Spring Data repository for VersaoNFe keyed by Long, adding nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.VersaoNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoVersaoNFe extends RepoBaseJPA<VersaoNFe, Long> {

}
