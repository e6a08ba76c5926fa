/*
 * Spring Data repository for Representante keyed by Long. It joins the RepoBaseJPA operations with
 * the methods of RepoCustomRepresentante, which Spring Data routes to that fragment's
 * implementation.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Representante;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.representante.RepoCustomRepresentante;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoRepresentante extends RepoBaseJPA<Representante, Long>, RepoCustomRepresentante {

}
