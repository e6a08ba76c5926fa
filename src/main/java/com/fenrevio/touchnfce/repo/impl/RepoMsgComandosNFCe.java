/*
 * Repository for MsgComandosNFCe command messages. Two reads list the unexpired, not yet executed
 * commands of one type that are linked to a company, and they differ only in their sort by
 * dataMinExibicaoMsg. A bulk update closes the pending commands of a type.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.MsgComandosNFCe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoMsgComandosNFCe extends RepoBaseJPA<MsgComandosNFCe, Long> {

    /**
     * A row qualifies when executado equals the first argument or is null, dataExpiracaoMsg is
     * null or later than the given date, and the row is linked to emp through empresas. Rows come
     * oldest dataMinExibicaoMsg first.
     */
    @Query("select m from MsgComandosNFCe m inner join m.empresas e where (m.executado =?1 or m.executado is null) and (m.dataExpiracaoMsg is null or m.dataExpiracaoMsg>?2) and m.comando=?3 and e.empresa=?4 order by m.dataMinExibicaoMsg asc")
    List<MsgComandosNFCe> getCommandsToExecuteAsc(Short dataExpiradaNull, Date dataExpiracao, Integer comando, Empresa emp);

    /**
     * Same filter as the ascending query, but the row with the newest dataMinExibicaoMsg comes
     * first.
     */
    @Query("select m from MsgComandosNFCe m inner join m.empresas e where (m.executado =?1 or m.executado is null) and (m.dataExpiracaoMsg is null or m.dataExpiracaoMsg>?2) and m.comando=?3 and e.empresa=?4 order by m.dataMinExibicaoMsg desc")
    List<MsgComandosNFCe> getCommandsToExecuteDesc(Short dataExpiradaNull, Date dataExpiracao, Integer comando, Empresa emp);

    /**
     * Sets executado only where it is currently 0, so rows with a null executado are untouched,
     * and returns the number of rows updated. As a bulk JPQL update it needs an active
     * transaction, and entities already loaded keep their old value.
     */
    @Modifying
    @Query("update MsgComandosNFCe m set m.executado =?2 where m.executado = 0 and m.comando=?1")
    Integer encerrarComandosPendentes(int comando, short executado);

}
