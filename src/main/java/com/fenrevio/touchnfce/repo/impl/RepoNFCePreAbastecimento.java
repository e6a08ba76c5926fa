/*
 * Spring Data JPA repository for NFCePreAbastecimento. It covers ERP sync selection, counting and
 * write-back, and it finds rows with no active item or aferição. It also counts hidden rows and
 * looks up the latest row overall or per bico, or one row by bico, encerrante and day.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.BicoBombaCombustivel;
import com.fenrevio.touchnfce.model.NFCePreAbastecimento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCePreAbastecimento extends RepoBaseJPA<NFCePreAbastecimento, Long> {

    /**
     * Every clause also requires identificadorERP to be null, so the result depends only on that
     * test. Only rows never given an ERP id are returned, whatever their dataAtualizacao or
     * statusSincERP.
     */
    @Query("from NFCePreAbastecimento n "
            + "where n.identificadorERP is null or "
            + "(n.dataAtualizacao >=?1 and  n.identificadorERP is null) or "
            + "(n.statusSincERP =0 and  n.identificadorERP is null)")
    List<NFCePreAbastecimento> getForSinc(Date start, Pageable page);

    /**
     * Uses the same conditions as getForSinc, so the count is the number of rows without
     * identificadorERP.
     */
    @Query("select count(n.identificador)"
            + "from NFCePreAbastecimento n where "
            + "n.identificadorERP is null or "
            + "(n.dataAtualizacao >=?1 and  n.identificadorERP is null) or "
            + "(n.statusSincERP =0 and  n.identificadorERP is null)")
    Long getCountForSinc(Date start);

    /**
     * Bulk update: every row with this serialForSinc receives the same ERP id and status.
     */
    @Modifying
    @Query("update NFCePreAbastecimento n set "
            + "n.identificadorERP=?1, "
            + "n.statusSincERP=?2  "
            + "where n.serialForSinc=?3")
    void updateSinc(Long codigoClienteERP, Short statusSincERP, String serialForSinc);

    /**
     * A row is listed when no NFCeItem with status 1 points at it and no
     * NFCeAfericaoPreAbastecimento references it. An item with any other status does not keep the
     * row off the list, and with no paging the whole set is loaded at once.
     */
    @Query("select pr from NFCePreAbastecimento pr where "
            + "not exists (select i.identificador from NFCeItem i where i.preAbastecimento = pr and i.status = 1)"
            + "and not exists (select a.identificador from NFCeAfericaoPreAbastecimento a where a.preAbastecimento = pr)")
    List<NFCePreAbastecimento> getAbastecimentosPendentes();

    /**
     * Newest first by identificador; a Pageable of size 1 gives the latest row for this bico.
     */
    @Query("from NFCePreAbastecimento pr where pr.bico=?1 order by pr.identificador desc")
    List<NFCePreAbastecimento> getUltimoAbastecimento(BicoBombaCombustivel bico, Pageable page);

    /**
     * Overload without a bico filter, ordered the same way, so a Pageable of size 1 gives the
     * latest row of all.
     */
    @Query("from NFCePreAbastecimento pr order by pr.identificador desc")
    List<NFCePreAbastecimento> getUltimoAbastecimento(Pageable page);

    /**
     * Counts rows whose exibirAbastecimento is 0.
     */
    @Query("select count(pr.identificador) from NFCePreAbastecimento pr where pr.exibirAbastecimento = 0")
    Long getAbastecimentosOcultos();

    /**
     * Matches bico and the exact double encerrante, and compares only the calendar day of
     * dataAbastecimento and the given Date, so 09:00 and 17:45 on the same day match. Returns null
     * on no match, and more than one match makes the call throw.
     */
    @Query("from NFCePreAbastecimento pr where pr.bico = ?1 and pr.valorEncerrante=?2 and cast(pr.dataAbastecimento as date) = cast(?3 as date)")
    NFCePreAbastecimento getByEncerramenteBombaData(BicoBombaCombustivel bico, double encerrante, Date data);
}
