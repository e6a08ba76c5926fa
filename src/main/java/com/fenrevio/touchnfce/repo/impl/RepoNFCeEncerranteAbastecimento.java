/*
 * Spring Data JPA repository for NFCeEncerranteAbastecimento rows with Long ids. It finds rows
 * still due for ERP sync and counts them so a caller can page through the batch. It writes the ERP
 * id and sync status back by serial, and it looks up rows by caixa control record and status or
 * the latest row for a bico.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.BicoBombaCombustivel;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeEncerranteAbastecimento extends RepoBaseJPA<NFCeEncerranteAbastecimento, Long> {

    /**
     * A row qualifies when it has no identificadorERP, was updated at or after start, or has
     * statusSincERP 0. The inner join drops rows whose controleCaixa is null. The Pageable sets
     * batch size and offset.
     */
    @Query("select n from NFCeEncerranteAbastecimento n inner join n.controleCaixa cont "
            + "where (n.identificadorERP is null or n.dataAtualizacao >=?1 or n.statusSincERP =0) ")
    List<NFCeEncerranteAbastecimento> getForSinc(Date start, Pageable page);

    /**
     * Applies the same filter and join as getForSinc, so the count matches the rows the paged
     * query can return.
     */
    @Query("select count(n.identificador)"
            + "from NFCeEncerranteAbastecimento n inner join n.controleCaixa cont "
            + "where (n.identificadorERP is null or n.dataAtualizacao >=?1 or n.statusSincERP =0)")
    Long getCountForSinc(Date start);

    /**
     * A bulk JPQL update, matched on serialForSinc, so every row sharing that serial gets the same
     * ERP id and status. Already loaded entities are not refreshed by it.
     */
    @Modifying
    @Query("update NFCeEncerranteAbastecimento n set "
            + "n.identificadorERP=?1, "
            + "n.statusSincERP=?2  "
            + "where n.serialForSinc=?3")
    void updateSinc(Long codigoClienteERP, Short statusSincERP, String serialForSinc);

    @Query("from NFCeEncerranteAbastecimento n where n.controleCaixa =?1  and n.status =?2")
    List<NFCeEncerranteAbastecimento> getEncerrantesAbastecimentoByControleCaixa(NFCeControleCaixa controleCaixa, short status);

    /**
     * Newest first by identificador; a Pageable of size 1 yields only the latest row for the bico.
     */
    @Query("from NFCeEncerranteAbastecimento pr where pr.bico=?1 order by pr.identificador desc")
    List<NFCeEncerranteAbastecimento> getUltimoEncerrante(BicoBombaCombustivel bico, Pageable page);
}
