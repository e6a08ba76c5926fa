/*
 * Spring Data repository for MeioPagamento entities keyed by Long, with only the inherited
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.MeioPagamento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoMeioPagamento extends RepoBaseJPA<MeioPagamento, Long>{
}
