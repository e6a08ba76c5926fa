package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ObsFaturamento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

/**
 * Spring Data repository for ObsFaturamento entities keyed by Long.
 */
@Repository
public interface RepoObsFaturamento extends RepoBaseJPA<ObsFaturamento, Long> {
}
