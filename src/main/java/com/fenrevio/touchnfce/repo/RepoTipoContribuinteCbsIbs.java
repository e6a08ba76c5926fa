/*
 * Spring Data repository for TipoContribuinteCbsIbs entities, which are identified by Long keys.
 */
package com.fenrevio.touchnfce.repo;

import com.fenrevio.touchnfce.model.TipoContribuinteCbsIbs;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTipoContribuinteCbsIbs extends RepoBaseJPA<TipoContribuinteCbsIbs, Long> {

}
