/*
 * Repository for NFCeAfericaoPreAbastecimento rows. A paged read and a matching count select the
 * rows still to be sent to the ERP, and an update stores the ERP id and status by serialForSinc.
 * An aggregate query sums the encerrante differences per bico for one cash control.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeAfericaoPreAbastecimento;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeAfericaoPreAbastecimento extends RepoBaseJPA<NFCeAfericaoPreAbastecimento, Long> {

    /**
     * A row qualifies when it has no identificadorERP, was updated at or after dataSinc, or has
     * statusSincERP 0. The inner join drops rows without an nfCeControleCaixa, and the Pageable
     * sets page size and offset.
     */
    @Query("select n from NFCeAfericaoPreAbastecimento n inner join n.nfCeControleCaixa cont where (n.identificadorERP is null or n.dataAtualizacao >=?1 or n.statusSincERP =0)")
    List<NFCeAfericaoPreAbastecimento> getForSinc(Date dataSinc, Pageable page);

    /**
     * Uses the same filter and join as getForSinc, so a caller can work out the page count; for
     * example, 250 rows at size 100 give 3 pages.
     */
    @Query("select count(n.identificador)from NFCeAfericaoPreAbastecimento n inner join n.nfCeControleCaixa cont where (n.identificadorERP is null or n.dataAtualizacao >=?1 or n.statusSincERP =0)")
    Long getCountForSinc(Date dataSinc);

    /**
     * Writes the ERP id and status onto every row that has the given serialForSinc; a bulk update,
     * so it needs an active transaction.
     */
    @Modifying
    @Query("update NFCeAfericaoPreAbastecimento n set n.identificadorERP=?1, n.statusSincERP=?2  where n.serialForSinc=?3")
    void updateSinc(Long id, Short status, String serialForSinc);

    /**
     * Each result row is an Object array holding the summed final encerrantes minus the summed
     * initial ones, with nulls counted as 0, followed by the bico identificador and descricao. For
     * example, two aferições on one bico going from 100 to 120 and from 120 to 125 give 25.
     */
    @Query("select (sum(coalesce(af.vlrEncerranteFinal,0)) - sum(coalesce(af.vlrEncerranteInicial,0))),  p.bico.identificador,  p.bico.descricao "
            + " from NFCePreAbastecimento p inner join p.nfceAfericacaoPreAbastecimento af "
            + " where af.nfCeControleCaixa =?1 "
            + " group by p.bico.identificador, p.bico.descricao")
    List getEncerrantesAfericoesByControleCaixa(NFCeControleCaixa controleCaixa);

}
