/*
 * Maps one quantity tier of a promotional product price: a start quantity, an end quantity and the
 * value for that range. The tier is owned by a TabelaPrecoPromocoesProd through
 * ID_TAB_PRECO_PROMO_PROD. The hash is built from the id alone, and toString renders the id.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "TAB_PRECO_PROMO_PROD_QTD")
public class TabelaPrecoPromocoesProdQtd implements Serializable {

    @Getter
    @Setter
    @Id
    @Column(name = "ID_TAB_PRECO_PROMO_PROD_QTD", nullable = false, unique = true)
    private Long identificador;
    /**
     * This is the owning side of the parent's tabelaPrecoPromocoesProd list, so renaming this
     * field breaks that mappedBy.
     */
    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TAB_PRECO_PROMO_PROD")
    private TabelaPrecoPromocoesProd tabelaPrecoPromocoesProd;
    /**
     * Precision 12 with scale 4 leaves 8 digits before the decimal point, for example up to
     * 99999999.9999, when the column is defined from this mapping.
     */
    @Getter
    @Setter
    @Column(name = "QTD_INICIAL", precision = 12, scale = 4)
    private Double quantidadeInicial = 0.0;
    @Getter
    @Setter
    @Column(name = "QTD_FINAL", precision = 12, scale = 4)
    private Double quantidadeFinal = 0.0;
    @Getter
    @Setter
    @Column(name = "VALOR", precision = 12, scale = 4)
    private Double valor = 0.0;

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    /**
     * The hash uses only the id, so changing the id of an instance already held in a HashSet
     * leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
