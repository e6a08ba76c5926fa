/*
 * Spring Data repository for ModeloFiscalPisCofins entities keyed by Long, adding nothing beyond
 * the RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalPisCofins;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoModeloFiscalPisCofins extends RepoBaseJPA<ModeloFiscalPisCofins, Long> {
}
