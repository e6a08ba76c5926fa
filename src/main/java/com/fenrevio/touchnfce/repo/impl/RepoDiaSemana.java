/*
 * Gives data access to DiaSemana entities keyed by Long ids, adding nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.DiaSemana;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoDiaSemana
        extends RepoBaseJPA<DiaSemana, Long> {

}
