/*
 * Spring Data repository for Veiculo keyed by Long, adding nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Veiculo;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoVeiculo extends RepoBaseJPA<Veiculo, Long> {

}
