/*
 * Spring repository for ParamTribCbsIbs keyed by Long, combining the base JPA operations with the
 * custom parametrization queries.
 */
package com.fenrevio.touchnfce.repo.impl.paramtribcbsibs;

import com.fenrevio.touchnfce.model.ParamTribCbsIbs;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoParamTribCbsIbs extends RepoBaseJPA<ParamTribCbsIbs, Long>, RepoCustomParamTribCbsIbs{
}
