/*
 * Spring Data repository for Transportador keyed by Long, with only the inherited RepoBaseJPA
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Transportador;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTransportador extends RepoBaseJPA<Transportador, Long> {

}
