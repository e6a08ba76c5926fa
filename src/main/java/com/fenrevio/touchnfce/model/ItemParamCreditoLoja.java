/*
 * JPA entity for one row of ITEM_PARAM_CREDITO_LOJA under a ParamCreditoLoja parameter set. Each
 * row ties a client classification to a final purchase date and a due date. Both associations load
 * lazily, and both dates keep only the calendar day. Equality goes through ToolBaseMethodsVO,
 * while toString and hashCode use only the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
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

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "ITEM_PARAM_CREDITO_LOJA")
@NoArgsConstructor
@Getter
@Setter
public class ItemParamCreditoLoja implements Serializable {

    @Id
    @Column(name = "ID_ITEM_PARAM_CREDITO_LOJA", nullable = false)
    private Long identificador;
    /**
     * The classification row is reached through id_classificacao_clientes and is fetched only when
     * the field is read.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_classificacao_clientes", foreignKey = @ForeignKey(name = "fk_ITEM_PARM_CRED_LOJA_CLA"))
    private ClassificacaoClientes classificacaoClientes;
    /**
     * TemporalType.DATE stores just the day, so any time of day set on this Date is dropped when
     * the row is written.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_final_compra")
    private Date dataFinalCompra;
    @Temporal(TemporalType.DATE)
    @Column(name = "data_vencimento")
    private Date dataVencimento;
    /**
     * Several items can share one parent through ID_PARAM_CREDITO_LOJA.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_CREDITO_LOJA", foreignKey = @ForeignKey(name = "fk_ITEM_PARM_CRED_LOJA_PAR"))
    private ParamCreditoLoja paramCreditoLoja;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Formatting uses only the identifier and reads neither lazy association.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
