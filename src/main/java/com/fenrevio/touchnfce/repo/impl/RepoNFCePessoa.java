/*
 * Spring Data JPA repository for NFCePessoa that writes ERP sync results back by serial, selects
 * people due for sync, and counts them for paging.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCePessoa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCePessoa extends RepoBaseJPA<NFCePessoa, Long> {

    /**
     * Bulk update: every row with this serialForSinc receives the same ERP id and status.
     */
    @Modifying
    @Query("update NFCePessoa n set "
            + "n.identificadorERP=?1, "
            + "n.statusSincERP=?2  "
            + "where n.serialForSinc=?3")
    void updateSinc(Long codigoClienteERP, Short statusSincERP, String serialForSinc);


    /**
     * There is no join or linked-record check, so any person lacking an ERP id, updated at or
     * after start, or at status 0 is returned.
     */
    @Query("from NFCePessoa n "
            + "where n.identificadorERP is null or n.dataAtualizacao >=?1 "
            + "or n.statusSincERP =0")
    List<NFCePessoa> getForSinc(Date start, Pageable page);

    /**
     * Uses the same conditions as getForSinc, so the count matches the paged result.
     */
    @Query("select count(n.identificador)"
            + "from NFCePessoa n "
            + "where n.identificadorERP is null or n.dataAtualizacao >=?1 "
            + "or n.statusSincERP =0")
    Long getCountForSinc(Date start);


}
