/*
 * Spring Data repository for ModeloEmail entities keyed by Long, with only the inherited
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ModeloEmail;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoModeloEmail extends RepoBaseJPA<ModeloEmail, Long>{
}
