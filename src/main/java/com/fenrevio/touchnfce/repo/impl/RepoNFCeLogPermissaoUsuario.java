/*
 * Spring Data JPA repository for NFCeLogPermissaoUsuario that selects log rows due for ERP sync,
 * counts them for paging, and writes the ERP id and status back by serial.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeLogPermissaoUsuario;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeLogPermissaoUsuario extends RepoBaseJPA<NFCeLogPermissaoUsuario, Long> {

    /**
     * Left joins keep logs linked to neither an nfce nor a preAbastecimento, and those pass the
     * second condition outright. A linked log passes only once the linked record already has its
     * own identificadorERP, so logs follow their parent record into the ERP.
     */
    @Query("select n "
            + "from NFCeLogPermissaoUsuario n  left join n.nfce nf left join n.preAbastecimento pr "
            + " where  "
            + " (n.identificadorERP is null or n.dataAtualizacao >=?1 or n.statusSincERP =0) and"
            + " ((nf is null and pr is null) or (nf.identificadorERP is not null or pr.identificadorERP is not null))")
    List<NFCeLogPermissaoUsuario> getForSinc(Date start, Pageable page);

    /**
     * Uses the same joins and conditions as getForSinc, so the count matches what the paged query
     * can return.
     */
    @Query("select count(n.identificador)"
            + "from NFCeLogPermissaoUsuario n left join n.nfce nf left join n.preAbastecimento pr "
            + " where  "
            + " (n.identificadorERP is null or n.dataAtualizacao >=?1 or n.statusSincERP =0) and"
            + " ((nf is null and pr is null) or (nf.identificadorERP is not null or pr.identificadorERP is not null))")
    Long getCountForSinc(Date start);

    /**
     * Bulk update: every row with this serialForSinc receives the same ERP id and status.
     */
    @Modifying
    @Query("update NFCeLogPermissaoUsuario n set "
            + "n.identificadorERP=?1, "
            + "n.statusSincERP=?2  "
            + "where n.serialForSinc=?3")
    void updateSinc(Long codigoClienteERP, Short statusSincERP, String serialForSinc);
}
