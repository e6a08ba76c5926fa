/*
 * Spring Data repository for SubEspecie keyed by Long, with only the inherited RepoBaseJPA
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.SubEspecie;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoSubEspecie extends RepoBaseJPA<SubEspecie, Long> {

}
