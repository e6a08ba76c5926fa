/*
 * Maps one row of NFCE_ITEM_COFINS with an item's COFINS figures, both value-based (base, rate,
 * value) and quantity-based (quantity sold, rate per quantity), plus a link to an
 * IncidenciaPisCofins record. Equality, hashing and text form are delegated to ToolBaseMethodsVO
 * using identificador.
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

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "NFCE_ITEM_COFINS")
@Getter
@Setter
public class NFCeItemCofins {

    @Id
    @Column(name = "ID_NFCE_ITEM_COFINS", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name="sequence", sequenceName = "GEN_NFCE_ITEM_COFINS")
    private Long identificador;

    /**
     * This many-to-one link uses JPA's default eager fetch and sets no nullable flag on the join
     * column, so an item may be saved without an incidence.
     */
    @ManyToOne
    @JoinColumn(name = "id_incidencia_pis_cofins", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_COFINS_INC_PIS_COF"))
    private IncidenciaPisCofins incidenciaPisCofins;

    /**
     * These five columns are declared not null, and each starts at 0.0 so a new instance meets
     * that rule; setting one of them to null would make the insert fail.
     */
    @Column(name = "valor_base_calculo", nullable = false, precision = 2, scale = 15)
    private Double valorBaseCalculo = 0.0;

    @Column(name = "aliquota", nullable = false, precision = 2, scale = 15)
    private Double aliquota = 0.0;

    @Column(name = "valor", nullable = false, precision = 2, scale = 15)
    private Double valor = 0.0;

    @Column(name = "quantidade_vendida", nullable = false, precision = 2, scale = 15)
    private Double quantidadeVendida = 0.0;

    @Column(name = "aliquota_quantidade", nullable = false, precision = 2, scale = 15)
    private Double aliquotaQuantidade = 0.0;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
