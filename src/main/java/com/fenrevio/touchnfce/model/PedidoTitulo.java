/*
 * JPA entity for one installment of an order payment, holding its due date, value, installment
 * number and a link to the owning InfPagamentoPedido. The id comes from the GEN_PEDIDO_TITULO
 * sequence on persist, and the constructor stamps dataCadastro with the current time. Equality,
 * hash and text use ToolBaseMethodsVO keyed on identificador.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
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

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "PEDIDO_TITULO")
public class PedidoTitulo implements Serializable {

    /**
     * AUTO with the "sequence" generator draws ids from GEN_PEDIDO_TITULO, so the id stays null
     * until the entity is persisted.
     */
    @Id
    @Column(name = "ID_PEDIDO_TITULO", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PEDIDO_TITULO")
    private Long identificador;

    /**
     * This field keeps both date and time, unlike the date-only due date below.
     */
    @Column(name = "data_cadastro")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataCadastro;

    @Temporal(TemporalType.DATE)
    @Column(name = "data_vencimento")
    private Date dataVencimento;

    /**
     * Precision 15 and scale 2 shape the column only, since the Java Double itself is not
     * decimal-exact. The 0.0 default satisfies nullable=false for new instances.
     */
    @Column(name = "valor", precision = 15, scale = 2, nullable = false)
    private Double valor = 0.0;

    /**
     * Numbering starts at 1 by default, which satisfies the non-null column.
     */
    @Column(name = "numero_parcela", nullable = false)
    private Short numeroParcela = 1;

    /**
     * No fetch type is given, so ManyToOne's default eager loading applies and the payment info is
     * read along with the installment.
     */
    @ManyToOne
    @JoinColumn(name = "id_inf_pagamento_pedido", foreignKey = @ForeignKey(name = "FK_PEDIDO_TITULO_INF_PAG_PED"))
    private InfPagamentoPedido infPagamentoPedido;

    /**
     * The provider uses this no-arg constructor too when loading a row, after which the stored
     * column value replaces this timestamp.
     */
    public PedidoTitulo() {
        dataCadastro = new Date();
    }

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getIdentificador()});
    }

    /**
     * The sequence assigns the id only at persist, so a new instance's hash changes at that point.
     * Add it to hash-based collections after persisting.
     */
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
