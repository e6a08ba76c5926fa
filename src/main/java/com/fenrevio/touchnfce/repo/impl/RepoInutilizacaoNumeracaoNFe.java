/*
 * Spring Data repository for InutilizacaoNumeracaoNFe entities keyed by Long, adding nothing
 * beyond the RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.InutilizacaoNumeracaoNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoInutilizacaoNumeracaoNFe extends RepoBaseJPA<InutilizacaoNumeracaoNFe, Long>{
}
