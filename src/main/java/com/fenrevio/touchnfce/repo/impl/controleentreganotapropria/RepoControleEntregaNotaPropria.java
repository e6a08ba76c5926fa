/*
 * Spring Data repository for ControleEntregaNotaPropria, also used for syncing with an ERP.
 * Pending rows are read in pages with getForSinc and counted with getCountForSinc. The updateSinc
 * methods then write ERP results back, matched by serialForSinc.
 */
package com.fenrevio.touchnfce.repo.impl.controleentreganotapropria;

import com.fenrevio.touchnfce.model.ControleEntregaNotaPropria;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface RepoControleEntregaNotaPropria extends RepoBaseJPA<ControleEntregaNotaPropria, Long>, RepoCustomControleEntregaNotaPropria {

    /**
     * A row is pending if it has no ERP id, was updated on or after the given date, or has
     * statusSincERP 0; any one of these is enough.
     */
    @Query("from ControleEntregaNotaPropria n where n.identificadorERP is null or n.dataAtualizacao >=?1 or n.statusSincERP =0")
    List<ControleEntregaNotaPropria> getForSinc(Date dataAtualizacao, Pageable pageable);

    /**
     * Uses the same where clause as getForSinc, so the count equals the number of rows the pages
     * cover.
     */
    @Query("select count(n.identificador)from ControleEntregaNotaPropria n where n.identificadorERP is null or n.dataAtualizacao >=?1 or n.statusSincERP =0")
    Long getCountForSinc(Date dataAtualizacao);

    /**
     * Bulk update of every row with that serial; entities already loaded in the persistence
     * context keep their old values.
     */
    @Modifying
    @Query("update ControleEntregaNotaPropria n set n.identificadorERP=?1, n.statusSincERP=?2  where n.serialForSinc=?3")
    void updateSinc(Long identificadorERP, Short statusSincERP, String serial);

    /**
     * Selects rows whose status is null or equal to the given value, newest identificador first,
     * with no paging.
     */
    @Query("from ControleEntregaNotaPropria n  where (n.statusSincERP is null or n.statusSincERP = ?1)  order by n.identificador desc")
    List<ControleEntregaNotaPropria> getPedidoNaoSincronizado(Short statusSincERP);

    /**
     * Sets only the ERP id and leaves statusSincERP unchanged.
     */
    @Modifying
    @Query("update ControleEntregaNotaPropria n set n.identificadorERP = ?1  where n.serialForSinc=?2")
    void updateSinc(Long identificadorERP, String serial);
}
