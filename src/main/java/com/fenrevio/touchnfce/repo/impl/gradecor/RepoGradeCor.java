/*
 * Spring Data repository for GradeCor keyed by Long, extended with getFirstAtiva from the custom
 * interface.
 */
package com.fenrevio.touchnfce.repo.impl.gradecor;

import com.fenrevio.touchnfce.model.GradeCor;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoGradeCor extends RepoBaseJPA<GradeCor, Long>, RepoCustomGradeCor {
}
