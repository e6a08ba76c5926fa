/*
 * Spring Data repository for cash movements: per-session, per-type sums used when closing a
 * session, plus the ERP sync queries and write-back.
 */
package com.fenrevio.touchnfce.repo.impl.nfcemovimentocaixa;

import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeMovimentoCaixa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeMovimentoCaixa extends RepoBaseJPA<NFCeMovimentoCaixa, Long>, RepoCustomNFCeMovimentoCaixa {

    /**
     * Coalesce turns an empty sum into 0, so a session with no movements of that type yields 0
     * rather than null.
     */
    @Query("select  coalesce(sum(n.valor),0) from NFCeMovimentoCaixa n where n.controleCaixa=?1 and n.tipoMovimento=?2")
    Double getTotal(NFCeControleCaixa controleCaixa, int tipoMovimento);

    /**
     * The inner join drops movements not tied to a session; among the rest, the filter matches
     * unsent rows, rows changed after the date, or rows with sync status 0.
     */
    @Query("select n from NFCeMovimentoCaixa n inner join n.controleCaixa cont where  (n.identificadorERP is null or n.dataAtualizacao >?1 or n.statusSincERP =0)")
    List<NFCeMovimentoCaixa> getForSinc(Date primeiraSincronizacao, Pageable pagealbe);

    @Query("select count(n.identificador)from NFCeMovimentoCaixa n inner join n.controleCaixa cont where  (n.identificadorERP is null or n.dataAtualizacao >?1 or n.statusSincERP =0)")
    Long getCountForSinc(Date primeiraSincronizacao);

    @Modifying
    @Query("update NFCeMovimentoCaixa n set n.identificadorERP=?1, n.statusSincERP=?2  where n.serialForSinc=?3")
    void updateSinc(Long identificadorERP, Short statusSincErp, String uuid);

}
