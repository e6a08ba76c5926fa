/*
 * Gives data access to BicoBombaCombustivel entities, adding a lookup of one record by
 * codigoAutomacao and ativo.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.BicoBombaCombustivel;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoBicoBombaCombustivel
        extends RepoBaseJPA<BicoBombaCombustivel, Long> {

    /**
     * Single result: null when no row matches, an exception when more than one does.
     */
    @Query("from BicoBombaCombustivel b where b.codigoAutomacao = ?1 and b.ativo = ?2")
    BicoBombaCombustivel getBicoBombaByCodigo(String codigo, Short ativo);

}
