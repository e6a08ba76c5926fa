/*
 * Spring Data JPA repository for ParamTribCbsIbsCat with Long ids, using only the inherited
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ParamTribCbsIbsCat;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoParamTribCbsIbsCat extends RepoBaseJPA<ParamTribCbsIbsCat, Long> {
}
