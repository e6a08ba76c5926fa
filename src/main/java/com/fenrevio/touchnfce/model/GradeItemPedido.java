/*
 * Maps GRADE_ITEM_PEDIDO, one colour-grade line within an order item, with its quantity and a
 * stock-reservation setting. It links lazily to a GradeCor and an ItemPedido. Unlike the other
 * entities here, its identifier comes from a database sequence rather than from the caller.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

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
@Table(name = "GRADE_ITEM_PEDIDO")
public class GradeItemPedido implements Serializable {

    /**
     * The provider assigns identificador on persist from the GEN_GRADE_ITEM_PEDIDO sequence. It is
     * therefore null on a new instance, and hashCode changes value once it is set.
     */
    @Id
    @Column(name = "ID_GRADE_ITEM_PEDIDO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_GRADE_ITEM_PEDIDO")
    @Getter
    @Setter
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grade_Cor", foreignKey = @ForeignKey(name = "FK_GRADE_ITEM_PED_GRADE_COR"))
    @Getter
    @Setter
    private GradeCor gradeCor;

    /**
     * The column is non-null, hence the 0.0 default for new lines.
     */
    @Column(name = "quantidade", nullable = false, precision = 15, scale = 6)
    @Getter
    @Setter
    private Double quantidade = 0.0;

    /**
     * New instances default to 1 here rather than 0.
     */
    @Column(name = "reservar_estoque")
    @Getter
    @Setter
    private Short reservarEstoque = 1;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_item_pedido", foreignKey = @ForeignKey(name = "FK_GRADE_ITEM_PED_ITEM_PED"))
    @Getter
    @Setter
    private ItemPedido itemPedido;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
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
