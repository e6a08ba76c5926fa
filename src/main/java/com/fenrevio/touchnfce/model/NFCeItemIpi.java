/*
 * Maps the IPI figures of one NFC-e item to table NFCE_ITEM_IPI. It holds a sequence-generated
 * key, an eagerly loaded IncidenciaIpi, a lazily loaded ClasseEnquadramentoIpi, and Double rate,
 * amount and quantity columns that all start at 0.0. Equality goes through ToolBaseMethodsVO, and
 * hashing and text use the identifier only.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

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

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "NFCE_ITEM_IPI")
public class NFCeItemIpi {

    /**
     * Null on a new instance until the provider draws it from sequence GEN_NFCE_ITEM_IPI on
     * persist.
     */
    @Id
    @Column(name = "ID_NFCE_ITEM_IPI", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_ITEM_IPI")
    @Getter
    @Setter
    private Long identificador;

    /**
     * With no fetch setting, a ManyToOne loads eagerly, so the IncidenciaIpi row is read together
     * with this one.
     */
    @ManyToOne
    @JoinColumn(name = "id_incidencia_ipi", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_COFINS_INC_IPI"))
    @Getter
    @Setter
    private IncidenciaIpi incidenciaIpi;

    @Column(name = "aliquota", precision = 2, scale = 15)
    @Getter
    @Setter
    private Double aliquota = 0.0;

    @Column(name = "valor_ipi_tributado", precision = 2, scale = 15)
    @Getter
    @Setter
    private Double valorIpiTributado = 0.0;

    @Column(name = "valor_ipi_isento", precision = 2, scale = 15)
    @Getter
    @Setter
    private Double valorIpiIsento = 0.0;

    @Column(name = "valor_ipi_outros", precision = 2, scale = 15)
    @Getter
    @Setter
    private Double valorIpiOutros = 0.0;

    @Column(name = "valor_ipi_industria", precision = 2, scale = 15)
    @Getter
    @Setter
    private Double valorIpiIndustria = 0.0;

    @Column(name = "valor_ipi_observacao", precision = 2, scale = 15)
    @Getter
    @Setter
    private Double valorIpiObservacao = 0.0;

    {
        // Assigning valorIpiComercio here is legal even though it is declared further down. Its
        // declaration has no initializer, so this line is what makes it 0.0, and removing it would
        // leave it null. The next line repeats the initializer of valorIpiObservacao.
        this.valorIpiComercio = 0.0;
        this.valorIpiObservacao = 0.0;
    }

    @Column(name = "valor_ipi_comercio", precision = 2, scale = 15)
    @Getter
    @Setter
    private Double valorIpiComercio;

    @Column(name = "quantidade_vendida", precision = 2, scale = 15)
    @Getter
    @Setter
    private Double quantidadeVendida = 0.0;

    /**
     * Lazy, unlike incidenciaIpi, so the ClasseEnquadramentoIpi row is fetched only when first
     * accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_classe_enq_ipi", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_IPI_CL_ENQ_IPI"))
    @Getter
    @Setter
    private ClasseEnquadramentoIpi classeEnqIpi;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getIdentificador()});
    }

    @Override
    public int hashCode() {
        // Uses only identificador, which stays null until the sequence assigns it on persist, so
        // the hash can differ before and after saving.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
