/*
 * Spring Data repository for PrevImpostosNCM keyed by Long, plus one query that looks rows up by
 * Ncm and UnidadeFederativa.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.model.PrevImpostosNCM;
import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoPrevImpostosNCM extends RepoBaseJPA<PrevImpostosNCM, Long> {

    /**
     * Both arguments are compared as entity references. A list is returned, so no match gives an
     * empty list rather than null.
     */
    @Query("select p from PrevImpostosNCM p where p.ncm=?1 and p.unidadeFederativa=?2")
    List<PrevImpostosNCM> findAllByNCMAndUF(Ncm ncm, UnidadeFederativa unidadeFederativa);

}
