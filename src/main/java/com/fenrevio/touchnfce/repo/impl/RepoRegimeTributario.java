/*
 * Spring Data repository for RegimeTributario keyed by Long, with only the inherited RepoBaseJPA
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.RegimeTributario;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoRegimeTributario extends RepoBaseJPA<RegimeTributario, Long> {

}
