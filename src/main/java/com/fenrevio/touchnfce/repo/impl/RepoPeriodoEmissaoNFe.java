/*
 * Queries PeriodoEmissaoNFe rows for ERP sync and for a caixa's latest period. Sync runs in pages:
 * read a batch and its total, then write back the ERP id and status by serialForSinc.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.PeriodoEmissaoNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoPeriodoEmissaoNFe extends RepoBaseJPA<PeriodoEmissaoNFe, Long> {

    /**
     * Matches rows with no ERP id yet, changed after ultimaSinc, or with status 0. For example,
     * with ultimaSinc at 10:00, a synced row updated at 10:05 comes back again.
     */
    @Query("from PeriodoEmissaoNFe n where n.identificadorERP is null or n.dataAtualizacao >?1 or n.statusSincERP =0")
    List<PeriodoEmissaoNFe> getForSinc(Date ultimaSinc, Pageable pageable);

    /**
     * Uses the same filter as getForSinc, so both must change together or the count stops matching
     * the pages.
     */
    @Query("select count(n.identificador)from PeriodoEmissaoNFe n where n.identificadorERP is null or n.dataAtualizacao >?1 or n.statusSincERP =0")
    Long getCountForSinc(Date ultimaSinc);

    @Modifying
    @Query("update PeriodoEmissaoNFe n set n.identificadorERP=?1,  n.statusSincERP=?2  where n.serialForSinc=?3")
    void updateSinc(Long identificador, Short statusSinc, String serialForSinc);

    /**
     * The subquery finds the caixa's latest dataInicial. No period gives null, and two periods
     * sharing that date make the single-result call fail.
     */
    @Query("select n from PeriodoEmissaoNFe n where n.dataInicial=( select max(n1.dataInicial) from PeriodoEmissaoNFe n1 where n1.nfceCaixa=?1) and n.nfceCaixa=?1")
    PeriodoEmissaoNFe getUltimoPeriodoEmissao(NFCeCaixa caixa);
}
