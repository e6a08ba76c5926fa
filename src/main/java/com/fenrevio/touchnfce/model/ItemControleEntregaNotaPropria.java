/*
 * Maps one delivery entry for an order item under a parent ControleEntregaNotaPropria: how much of
 * itemPedido (numbered by nrItemPedido) was delivered, and when. Lombok generates the accessors.
 * Because equals, hashCode and toString are written out here and delegate to ToolBaseMethodsVO,
 * Lombok does not generate its own versions of them.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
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

import lombok.Data;

@Data
@Entity
@Table(name = "ITEM_CONTROLE_ENTREGA_NOTA_P")
public class ItemControleEntregaNotaPropria implements Serializable {

    @Id
    @Column(name = "ID_ITEM_CONTROLE_ENTREG_NOTA_P", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONTROLE_ENTREG_NOTA_P")
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTROLE_ENTREGA_NOTA_PROP", foreignKey = @ForeignKey(name = "FK_IT_CONTR_ENTR_NF_CONTROLE"))
    private ControleEntregaNotaPropria controleEntregaNotaPropria;

    /**
     * The column is not nullable, so new instances start at zero. Precision and scale only shape
     * the generated column; in Java the value is still a Double.
     */
    @Column(name = "QTDE_ENTREGUE", nullable = false, precision = 15, scale = 6)
    private Double quantidadeEntregue = 0.0;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_HORA_ENTREGA")
    private Date dataHoraEntrega;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_PEDIDO", foreignKey = @ForeignKey(name = "FK_IT_CONTR_ENTR_NF_IT_PEDIDO"))
    private ItemPedido itemPedido;

    @Column(name = "nr_item_pedido", nullable = false)
    private Long nrItemPedido;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Reading the product name goes through the lazy itemPedido, so calling this may load that
        // order item and its product, and it needs an open persistence context.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getItemPedido() != null ? getItemPedido().getProduto().getNome() : null});
    }

    @Override
    public int hashCode() {
        // The hash comes from identificador alone, so it can differ before and after the generated
        // key is assigned on persist.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
