/*
 * Gives data access to BombaCombustivel entities, adding a query that lists those belonging to the
 * Empresa with a given cnpj.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.BombaCombustivel;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoBombaCombustivel
        extends RepoBaseJPA<BombaCombustivel, Long> {

    /**
     * The path through empresa, pessoa and complemento uses inner joins, so a bomba missing any
     * link never matches; an unknown cnpj yields an empty list.
     */
    @Query("select b"
            + "  from BombaCombustivel b "
            + " where b.empresa.pessoa.complemento.cnpj = ?1")
    List<BombaCombustivel> getAllBombaCombustivel(String cnpj);

}
