/*
 * Spring Data repository for ItemUnidadeMedida entities keyed by Long, with only the inherited
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ItemUnidadeMedida;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoItemUnidadeMedida extends RepoBaseJPA<ItemUnidadeMedida, Long> {
}
