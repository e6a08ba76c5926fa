/*
 * Spring Data repository for Pedido rows exchanged with an ERP. It selects orders waiting for
 * sync, counts the same set so callers can page through it, and writes ERP identifiers back onto
 * the rows that match a serialForSync value.
 */
package com.fenrevio.touchnfce.repo.impl.pedido;

import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoPedido extends RepoBaseJPA<Pedido, Long>, RepoCustomPedido {

    /**
     * An order qualifies if it has no ERP id, was updated at or after the given date, or has sync
     * status 0. getCountForSinc uses the same filter, so its count matches the pages.
     */
    @Query(value = "from Pedido n where n.identificadorERP is null or n.dataAtualizacao >=?1 or n.statusSincERP =0")
    List<Pedido> getForSinc(Date dataStatusSinc, Pageable pageable);

    @Query(value = "select count(n.identificador)from Pedido n where n.identificadorERP is null or n.dataAtualizacao >=?1 or n.statusSincERP =0")
    Long getCountForSinc(Date dataStatusSinc);

    /**
     * Bulk update: every row with the given serial receives both values, and as a JPA update query
     * it must run inside a transaction.
     */
    @Modifying
    @Query("update Pedido n set n.identificadorERP=?1, n.statusSincERP=?2  where n.serialForSync=?3")
    void updateSinc(Long idErp,Short statusSincErp, String serialSync);

    /**
     * A null status counts as unsynchronized along with the passed value; the newest identifiers
     * come first.
     */
    @Query("from Pedido n  where (n.statusSincERP is null or n.statusSincERP = ?1)  order by n.identificador desc")
    List<Pedido> getPedidoNaoSincronizado(Short statusSincErp);

    /**
     * This overload sets only the ERP id and leaves statusSincERP as it was.
     */
    @Modifying
    @Query("update Pedido n set n.identificadorERP = ?1  where n.serialForSync=?2")
    void updateSinc(Long identPedWeb, String serial);


}
