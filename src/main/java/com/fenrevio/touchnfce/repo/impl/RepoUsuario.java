/*
 * Spring Data repository for Usuario keyed by Long, adding nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoUsuario extends RepoBaseJPA<Usuario, Long> {

}
