/*
 * Spring Data repository over NFCe documents that selects those due for ERP sync, filtered by
 * fiscal document model code, and records the ERP result against each document's sync serial.
 */
package com.fenrevio.touchnfce.repo.impl.nfe;

import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.nfce.RepoCustomNFCe;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFe extends RepoBaseJPA<NFCe, Long>, RepoCustomNFCe {

    /**
     * Keeps non-manual documents with a status other than 0 that have at least one payment,
     * voiding or cancellation; distinct removes the duplicates that the left join on payments
     * produces for notes with several payments. The date check here is inclusive.
     */
    @Query("select distinct n from NFCe n left join  n.pagamentos pag left join n.inutilizacaoNFe inut left join n.nfCeCancelamento canc  where (n.identificadorERP is null or n.dataAtualizacao >=?1 or n.statusSincERP =0) and n.modeloDocFiscal.codigo = ?2 and (n.sincronizacaoManual is null or n.sincronizacaoManual = 0) and (pag.identificador is not null or inut.identificador is not null or canc.identificador is not null) and n.status <> 0")
    List<NFCe> getForSinc(Date primeiraSincronizacao, Pageable pagealbe, String codigoModeloDocFiscal);

    /**
     * Counts distinct identifiers under the same filter, so the total matches the paged query.
     */
    @Query("select count(distinct n.identificador)from NFCe n left join  n.pagamentos pag left join n.inutilizacaoNFe inut left join n.nfCeCancelamento canc  where (n.identificadorERP is null or n.dataAtualizacao >=?1 or n.statusSincERP =0) and n.modeloDocFiscal.codigo = ?2 and (n.sincronizacaoManual is null or n.sincronizacaoManual = 0) and (pag.identificador is not null or inut.identificador is not null or canc.identificador is not null) and n.status <> 0")
    Long getCountForSinc(Date primeiraSincronizacao, String codigoModeloDocFiscal);

    @Modifying
    @Query("update NFCe n set n.identificadorERP=?1, n.statusSincERP=?2  where n.serialForSinc=?3")
    void updateSinc(Long identificadorERP, Short statusSincErp, String uuid);

}
