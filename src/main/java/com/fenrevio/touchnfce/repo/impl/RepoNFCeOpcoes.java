/*
 * Spring Data JPA repository that loads the NFCeOpcoes row belonging to a given Empresa.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeOpcoes extends RepoBaseJPA<NFCeOpcoes, Long> {

    /**
     * Returns null when the empresa has no row; more than one match makes Spring Data throw
     * instead of choosing one.
     */
    @Query("select op from NFCeOpcoes op where op.empresa=?1")
    NFCeOpcoes getOpcoes(Empresa empresa);

}
