/*
 * Spring Data repository for GrupoPessoas entities keyed by Long, adding nothing beyond the
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.GrupoPessoas;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoGrupoPessoas extends RepoBaseJPA<GrupoPessoas, Long>{
}
