/*
 * Spring Data repository for PropCertificadoConexao entities keyed by Long, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.PropCertificadoConexao;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoPropCertificadoConexao extends RepoBaseJPA<PropCertificadoConexao, Long> {

}
