package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ObjectObsDinamica;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

/**
 * Spring Data repository for ObjectObsDinamica entities keyed by Long.
 */
@Repository
public interface RepoObjectObsDinamica extends RepoBaseJPA<ObjectObsDinamica, Long> {

}
