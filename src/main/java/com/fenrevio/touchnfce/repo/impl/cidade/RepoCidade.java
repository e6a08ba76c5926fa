/*
 * Spring Data repository for Cidade keyed by Long, extended with the custom city lookups.
 */
package com.fenrevio.touchnfce.repo.impl.cidade;

import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoCidade extends RepoBaseJPA<Cidade, Long>, RepoCustomCidade {
}
