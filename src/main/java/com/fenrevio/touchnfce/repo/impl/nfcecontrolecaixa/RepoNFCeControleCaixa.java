/*
 * Spring Data repository for cash-control sessions that combines JPQL queries for ERP sync with
 * the custom closing logic. getForSinc and getCountForSinc share one filter, so callers can page
 * through and count the same set. updateSinc and updateStatus write back sync results and
 * timestamps.
 */
package com.fenrevio.touchnfce.repo.impl.nfcecontrolecaixa;

import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeControleCaixa extends RepoBaseJPA<NFCeControleCaixa, Long>, RepoCustomNFCeControleCaixa {

    /**
     * Expects at most one session with the given status for each register.
     */
    @Query("from NFCeControleCaixa n where n.status =?1  and n.nFCeCaixa=?2")
    NFCeControleCaixa findByStatus(Short status, NFCeCaixa caixa);

    /**
     * Picks sessions never sent to the ERP, changed after the given date, or flagged with sync
     * status 0.
     */
    @Query("from NFCeControleCaixa n where (n.identificadorERP is null or n.dataAtualizacao >?1 or n.statusSincERP =0)")
    List<NFCeControleCaixa> getForSinc(Date primeiraSincronizacao, Pageable pagealbe);

    @Query("select count(n.identificador)from NFCeControleCaixa n where (n.identificadorERP is null or n.dataAtualizacao >?1 or n.statusSincERP =0)")
    Long getCountForSinc(Date primeiraSincronizacao);

    @Modifying
    @Query("update NFCeControleCaixa n set n.identificadorERP=?1, n.statusSincERP=?2  where n.serialForSinc=?3")
    void updateSinc(Long identificadorERP, Short statusSincErp, String uuid);

    @Modifying
    @Query("update NFCeControleCaixa n set n.dataAtualizacao=?1  where n.identificador=?2")
    void updateStatus(Timestamp timestamp, Long identificador);



}
