/*
 * Maps ICMS_ST_RET_INFO, which records ICMS ST amounts for a product at a company: total and
 * per-unit values for the tax and its base, the quantity and the entry date. The product and
 * company links are lazy many-to-one. It implements InterfaceVO and uses a timestamp version
 * column for optimistic locking.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "ICMS_ST_RET_INFO")
@NoArgsConstructor
public class ICMSSTRetidoAntInfo implements InterfaceVO {

    /**
     * No generator is declared, so identificador has to be set before the entity is persisted.
     */
    @Id
    @Column(nullable = false, name = "ID_ICMS_ST_RET_INFO")
    @Getter
    @Setter
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO", foreignKey = @ForeignKey(name = "FK_ICMS_ST_RET_INFO_PROD"))
    @Getter
    @Setter
    private Produto produto;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", foreignKey = @ForeignKey(name = "FK_ICMS_ST_RET_INFO_EMPRESA"))
    @Getter
    @Setter
    private Empresa empresa;

    @Column(name = "VALOR_TOTAL_ICMS_ST", precision = 15, scale = 6)
    @Getter
    @Setter
    private Double valorTotalIcmsST;

    @Column(name = "VALOR_UNIDADE_ICMS_ST", precision = 15, scale = 6)
    @Getter
    @Setter
    private Double valorUnidadeIcmsST;

    @Column(name = "VALOR_TOTAL_BC_ICMS_ST", precision = 15, scale = 6)
    @Getter
    @Setter
    private Double valorTotalBCIcmsST;

    @Column(name = "VALOR_UNID_BC_ICMS_ST", precision = 15, scale = 6)
    @Getter
    @Setter
    private Double valorUnidadeBCIcmsST;

    @Column(name = "QUANTIDADE", precision = 15, scale = 6)
    @Getter
    @Setter
    private Double quantidade;

    /**
     * Only the date part is kept, so any time of day on the Date is dropped when stored.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_ENTRADA")
    @Getter
    @Setter
    private Date dataEntrada;

    /**
     * The provider sets this timestamp on each update and compares it when writing. A stale copy
     * then fails with an optimistic-lock error instead of overwriting newer data.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @Getter
    @Setter
    private Timestamp dataAtualizacao;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Prints the Produto object itself, so the text depends on Produto.toString and may load
        // the lazy association.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getProduto()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
