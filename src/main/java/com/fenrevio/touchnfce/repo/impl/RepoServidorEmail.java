/*
 * Spring Data repository for ServidorEmail keyed by Long, with only the inherited RepoBaseJPA
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ServidorEmail;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoServidorEmail extends RepoBaseJPA<ServidorEmail, Long> {

}
