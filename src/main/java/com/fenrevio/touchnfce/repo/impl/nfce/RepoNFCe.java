/*
 * Spring Data repository for NFCe that adds declared JPQL queries for payment totals, ERP
 * synchronization and numbering to the base repository and the custom RepoCustomNFCe fragment.
 */
package com.fenrevio.touchnfce.repo.impl.nfce;

import com.fenrevio.touchnfce.model.ModeloDocFiscal;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCe extends RepoBaseJPA<NFCe, Long>, RepoCustomNFCe {

    /**
     * Each row is [payment type identificador, sum of valor, sum of valorTroco, sum of
     * valorLiquido] for one cash control session, counting only payments with status 1.
     */
    @Query("select t.identificador, "
            + "     sum(p.valor), "
            + "     sum(p.valorTroco),  "
            + "     sum(p.valorLiquido) from NFCe n "
            + "inner join n.pagamentos p "
            + "inner join p.tipoPagamentoNFe t "
            + "where n.nfCeControleCaixa=?1 and   p.status = 1 group by t.identificador")
    List<Object[]> getResumoPagamentosCaixa(NFCeControleCaixa nfeControleCaixa);

    /**
     * Pageable is a special parameter that Spring Data leaves out of positional numbering, so ?2
     * is codigo. Selects notes never sent to the ERP, changed since the date, or with
     * statusSincERP 0, excluding manual sync and statuses 0 and 217.
     */
    @Query(value = "select distinct n from NFCe n left join  "
            + " n.pagamentos pag "
            + " left join n.inutilizacaoNFe inut "
            + " left join n.nfCeCancelamento canc "
            + " where (n.identificadorERP is null or n.dataAtualizacao >=?1 or n.statusSincERP =0) and n.modeloDocFiscal.codigo = ?2 "
            + " and (n.sincronizacaoManual is null or n.sincronizacaoManual = 0) "
            + " and (n.status <> 0 and n.status <> 217) ")
    List<NFCe> getForSinc(Date dataAtualizacao, Pageable pageable, String codigo);

    /**
     * Repeats getForSinc's where clause so the count matches the paged list; both must change
     * together.
     */
    @Query("select count(distinct n.identificador)from NFCe n left join  "
            + " n.pagamentos pag "
            + " left join n.inutilizacaoNFe inut "
            + " left join n.nfCeCancelamento canc "
            + " where (n.identificadorERP is null or n.dataAtualizacao >=?1 or n.statusSincERP =0) and n.modeloDocFiscal.codigo = ?2 "
            + " and (n.sincronizacaoManual is null or n.sincronizacaoManual = 0) "
            + " and (n.status <> 0 and n.status <> 217)")
    Long getCountForSinc(Date dataAtualizacao, String codigo);

    @Modifying
    @Query(value = "update NFCe n set n.identificadorERP=?1, n.statusSincERP=?2  where n.serialForSinc=?3")
    void updateSinc(Long identificadorERP, Short statusSincERP, String serialForSinc);

    /**
     * Returns the current highest numero, not the next one, and null when the register has no note
     * of that model.
     */
    @Query(value = "select max(n.numero) from NFCe n where n.nfCeCaixa=?1 and n.modeloDocFiscal=?2")
    Long getProximoNumero(NFCeCaixa nfCeCaixa, ModeloDocFiscal modeloDocFiscal);

    @Modifying
    @Query("update NFCe n set n.statusSincERP=?1, n.sincronizacaoManual=?2  where n.identificador=?3")
    void updateSincManual(Short statusSincERP, Short sincronizacaoManual, Long identificador);
}
