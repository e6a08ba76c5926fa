/*
 * Spring Data repository for ItemParamCreditoLoja entities keyed by Long, adding nothing beyond
 * the RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ItemParamCreditoLoja;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoItemParamCreditoLoja extends RepoBaseJPA<ItemParamCreditoLoja, Long>{
}
