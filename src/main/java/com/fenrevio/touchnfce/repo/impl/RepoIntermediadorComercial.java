/*
 * Repository for IntermediadorComercial entities keyed by Long, with one query that lists only the
 * active ones.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.IntermediadorComercial;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoIntermediadorComercial extends RepoBaseJPA<IntermediadorComercial, Long> {

    /**
     * Keeps only rows whose ativo equals 1, so rows with any other value or a null ativo are left
     * out.
     */
    @Query(" select distinct i from IntermediadorComercial i where i.ativo = 1")
    List<IntermediadorComercial> getIntermediadoresComerciaisAtivos();
}
