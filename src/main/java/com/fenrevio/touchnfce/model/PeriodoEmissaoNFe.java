/*
 * JPA entity for a period of electronic invoice emission. It records the emission type, start
 * timestamp and description, and optionally the fiscal register and company. It also carries ERP
 * synchronisation data: a required unique serial, the ERP id, a sync status and a last-update
 * timestamp. The id comes from the GEN_nfce_periodo_emissao sequence. toString joins the id,
 * description and formatted start date.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "nfe_periodo_emissao",
        uniqueConstraints = {@UniqueConstraint(columnNames = {"serial_for_sinc"}, name = "UK_nfe_per_em_SERIAL_FOR_SINC")}
)
public class PeriodoEmissaoNFe implements Serializable {

    @Id
    @Column(name = "ID_nfce_periodo_emissao")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_nfce_periodo_emissao")
    private Long identificador;

    // dataInicial keeps date and time, while dataCadastro below keeps only the date.
    @Column(name = "data_inicial")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataInicial;

    @Column(name = "DESCRICAO", length = 300)
    private String descricao;

    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    private Date dataCadastro;

    // The emission type is mandatory (nullable=false) and eagerly loaded by the ManyToOne default.
    @ManyToOne
    @JoinColumn(name = "id_tipo_emissao_nfe", nullable = false, foreignKey = @ForeignKey(name = "FK_PERI_EMI_NFE_TP_EMIS"))
    private TipoEmissaoNFe tipoEmissaoNfe;

    // Register and company are optional and are also loaded eagerly.
    @ManyToOne
    @JoinColumn(name = "id_caixa_fiscal", foreignKey = @ForeignKey(name = "FK_PERI_EMI_NFE_CAIXA_FISC"))
    private NFCeCaixa nfceCaixa;

    @ManyToOne
    @JoinColumn(name = "id_empresa", foreignKey = @ForeignKey(name = "FK_PERI_EMI_NFE_EMPRESA"))
    private Empresa empresa;

    // The serial is required, at most 100 characters, and unique through the table constraint
    // above.
    @Column(name = "serial_for_sinc", nullable = false, length = 100)
    private String serialForSinc;

    @Column(name = "identificador_erp")
    private Long identificadorERP;

    @Column(name = "status_sinc_erp")
    private Short statusSincERP;

    // New instances start with origin 0 unless set otherwise.
    @Column(name = "origem_NFCe")
    private Short origemNFCe = 0;

    // This uses java.sql.Timestamp, so date and time are kept without @Temporal. Nothing in this
    // class sets it.
    @Column(name = "DATA_ATUALIZACAO")
    private Timestamp dataAtualizacao;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // The three placeholders are filled in order with the id, the description, and the start
        // date converted to text by ToolDate.dateToStr.
        return ToolBaseMethodsVO.toString("{0} - {1} - {2}", new Object[]{this.getIdentificador(), this.getDescricao(), ToolDate.dateToStr(this.getDataInicial())});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
