/*
 * Maps one row of nfce_periodo_emissao through JPA: a period that starts at dataInicial, is tied
 * to a required TipoEmissaoNFe and optionally to an NFCeCaixa, and carries fields used to
 * synchronize with an ERP. Lombok generates the accessors and the no-argument constructor that JPA
 * needs to build instances from rows. equals, hashCode and toString all delegate to
 * ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "nfce_periodo_emissao",
        uniqueConstraints = {
                @UniqueConstraint(name = "UK_nfce_per_em_SERIAL_FOR_SINC",
                        columnNames = "serial_for_sinc")})
public class NFCePeriodoEmissao implements Serializable {

    // Stays null on a new instance until the provider persists it and draws a value from the
    // GEN_nfce_periodo_emissao sequence.
    @Id
    @Column(name = "ID_nfce_periodo_emissao")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_nfce_periodo_emissao")
    private Long identificador;
    // TIMESTAMP keeps the time of day, while dataCadastro below is mapped as DATE and keeps only
    // the calendar day.
    @Column(name = "data_inicial")
    @Temporal(value = TemporalType.TIMESTAMP)
    private Date dataInicial;
    @Column(name = "DESCRICAO", length = 300)
    private String descricao;
    @Column(name = "data_cadastro")
    @Temporal(value = TemporalType.DATE)
    private Date dataCadastro;
    // Lazy, so the type is loaded on first access. The join column is NOT NULL, so persisting
    // without it fails.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipo_emissao_nfe", foreignKey = @ForeignKey(name = "FK_PERI_EMI_TP_EMIS"), nullable = false)
    private TipoEmissaoNFe tipoEmissaoNfe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_caixa_fiscal", foreignKey = @ForeignKey(name = "FK_PERI_EMI_NFCE_CAIXA_FISC"))
    private NFCeCaixa nfCeCaixa;
    // Unlike the other two entities, this timestamp has no @Version, so the provider neither sets
    // nor checks it and callers must fill it.
    @Column(name = "DATA_ATUALIZACAO")
    private Timestamp dataAtualizacao;
    // Required, and the table's unique constraint rejects a second row with the same value.
    @Column(name = "serial_for_sinc", nullable = false, length = 100)
    private String serialForSinc;
    @Column(name = "identificador_erp")
    private Long identificadorERP;
    @Column(name = "status_sinc_erp")
    private Short statusSincERP;


    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} - {1} - {2}", new Object[]{getIdentificador(), getDescricao(), ToolDate.dateToStr(getDataInicial())});
    }

    @Override
    public int hashCode() {
        // Uses only identificador, so the hash changes once a new instance is persisted and gets
        // its id.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
