/*
 * Spring Data repository for ModalidadeIcms entities keyed by Long, with only the inherited
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ModalidadeIcms;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoModalidadeIcms extends RepoBaseJPA<ModalidadeIcms, Long> {
}
