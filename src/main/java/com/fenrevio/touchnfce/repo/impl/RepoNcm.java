package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

/**
 * Spring Data repository for Ncm entities keyed by Long.
 */
@Repository
public interface RepoNcm extends RepoBaseJPA<Ncm, Long> {
}
