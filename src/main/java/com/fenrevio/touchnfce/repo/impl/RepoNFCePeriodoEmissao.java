/*
 * Spring Data JPA repository for NFCePeriodoEmissao that selects periods due for ERP sync and
 * counts them for paging. It writes the ERP id and status back by serial and finds the most recent
 * period of a caixa.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCePeriodoEmissao;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCePeriodoEmissao extends RepoBaseJPA<NFCePeriodoEmissao, Long> {

    /**
     * The date test here is strict, so a row whose dataAtualizacao equals start is picked only by
     * the other two conditions.
     */
    @Query("from NFCePeriodoEmissao n where "
            + " (n.identificadorERP is null or n.dataAtualizacao >?1 or n.statusSincERP =0)")
    List<NFCePeriodoEmissao> getForSinc(Date start, Pageable page);

    /**
     * Uses the same strict filter as getForSinc, so the count matches the paged result.
     */
    @Query("select count(n.identificador)"
            + "from NFCePeriodoEmissao n where "
            + " (n.identificadorERP is null or n.dataAtualizacao >?1 or n.statusSincERP =0)")
    Long getCountForSinc(Date start);

    @Modifying
    @Query("update NFCePeriodoEmissao n set "
            + "n.identificadorERP=?1, "
            + " n.statusSincERP=?2  "
            + "where n.serialForSinc=?3")
    void updateSinc(Long codigoClienteERP, Short statusSincERP, String serialForSinc);

    /**
     * The subquery finds the caixa's greatest dataInicial, and the outer query returns that
     * caixa's row with that date. A caixa with no periods yields null, and two periods sharing
     * that date make the single-result call throw.
     */
    @Query("select n from NFCePeriodoEmissao n where n.dataInicial=( select max(n1.dataInicial) from NFCePeriodoEmissao n1 where n1.nfCeCaixa=?1) and n.nfCeCaixa=?1")
    NFCePeriodoEmissao getUltimoPeriodoEmissao(NFCeCaixa caixa);


}
