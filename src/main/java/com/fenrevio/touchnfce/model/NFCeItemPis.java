/*
 * Holds one item's PIS tax figures as a JPA row in NFCE_ITEM_PIS: a calculation base, a rate, the
 * resulting value, a sold quantity and a per-quantity rate, with an optional link to an
 * IncidenciaPisCofins record. Lombok's @Data supplies the accessors. Equality, hashing and the
 * text form are written out and passed to ToolBaseMethodsVO, and hashing and the text form use
 * only the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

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

import lombok.Data;

@Data
@Entity
@Table(name = "NFCE_ITEM_PIS")
public class NFCeItemPis {

    /**
     * The key is drawn from the GEN_NFCE_ITEM_PIS database sequence when the row is persisted, so
     * it stays null on a new instance until then.
     */
    @Id
    @Column(name = "ID_NFCE_ITEM_PIS", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_ITEM_PIS")
    private Long identificador;

    @ManyToOne
    @JoinColumn(name = "id_incidencia_pis_cofins", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_PIS_INC_PIS_COF"))
    private IncidenciaPisCofins incidenciaPisCofins;

    /**
     * All five amounts start at 0.0, so their not-null columns still get a value when the caller
     * never sets them.
     */
    @Column(name = "valor_base_calculo", nullable = false, scale = 15, precision = 2)
    private Double valorBaseCalculo = 0.0;

    @Column(name = "aliquota", nullable = false, scale = 15, precision = 2)
    private Double aliquota = 0.0;

    @Column(name = "valor", nullable = false, scale = 15, precision = 2)
    private Double valor = 0.0;

    @Column(name = "quantidade_vendida", nullable = false, scale = 15, precision = 2)
    private Double quantidadeVendida = 0.0;

    @Column(name = "aliquota_quantidade", nullable = false, scale = 15, precision = 2)
    private Double aliquotaQuantidade = 0.0;

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
