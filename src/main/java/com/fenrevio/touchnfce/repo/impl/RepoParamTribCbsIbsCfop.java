/*
 * Spring Data JPA repository for ParamTribCbsIbsCfop with Long ids, using only the inherited
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ParamTribCbsIbsCfop;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoParamTribCbsIbsCfop extends RepoBaseJPA<ParamTribCbsIbsCfop, Long> {
}
