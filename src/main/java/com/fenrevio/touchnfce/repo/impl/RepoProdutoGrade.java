/*
 * Spring Data repository for ProdutoGrade keyed by Long, with only the inherited RepoBaseJPA
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ProdutoGrade;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoProdutoGrade extends RepoBaseJPA<ProdutoGrade, Long> {

}
