/*
 * Spring Data JPA repository for ParamTribCbsIbsClassNcm that combines the base JPA operations
 * with the methods declared in RepoCustomParamTribCbsIbsClassNcm.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ParamTribCbsIbsClassNcm;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.paramtribcbsibsclassncm.RepoCustomParamTribCbsIbsClassNcm;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoParamTribCbsIbsClassNcm extends RepoBaseJPA<ParamTribCbsIbsClassNcm, Long>, RepoCustomParamTribCbsIbsClassNcm { }
