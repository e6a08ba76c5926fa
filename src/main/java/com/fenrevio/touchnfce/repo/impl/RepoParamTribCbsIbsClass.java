/*
 * Spring Data JPA repository for ParamTribCbsIbsClass with Long ids, using only the inherited
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoParamTribCbsIbsClass extends RepoBaseJPA<ParamTribCbsIbsClass, Long> {
}
