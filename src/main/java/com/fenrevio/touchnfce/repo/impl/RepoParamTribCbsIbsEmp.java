/*
 * Spring Data repository for ParamTribCbsIbsEmp entities keyed by Long, adding nothing beyond what
 * RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ParamTribCbsIbsEmp;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoParamTribCbsIbsEmp extends RepoBaseJPA<ParamTribCbsIbsEmp,Long> {

}
