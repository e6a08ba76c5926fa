/*
 * Spring Data repository for RegraExcecaoNCM keyed by Long, with only the inherited RepoBaseJPA
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.RegraExcecaoNCM;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoRegraExcecaoNcm extends RepoBaseJPA<RegraExcecaoNCM, Long> {

}
