/*
 * Repository for NFCeComAutoPostoSlave commands keyed by Long, with one query that lists the
 * commands not yet executed.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeComAutoPostoSlave;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeComAutoPostoSlave extends RepoBaseJPA<NFCeComAutoPostoSlave, Long> {

    /**
     * A command counts as pending while dataHoraExecucao is null. No ordering is applied, so the
     * order of the rows is not guaranteed.
     */
    @Query("from NFCeComAutoPostoSlave n where n.dataHoraExecucao is null")
    List<NFCeComAutoPostoSlave> getComandosPendentes();

}
