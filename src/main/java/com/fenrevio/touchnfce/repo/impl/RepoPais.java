package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Pais;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

/**
 * Spring Data repository for Pais entities keyed by Long.
 */
@Repository
public interface RepoPais extends RepoBaseJPA<Pais, Long> {
}
