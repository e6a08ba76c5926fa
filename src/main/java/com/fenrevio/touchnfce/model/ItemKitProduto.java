/*
 * JPA entity for one row of ITEM_KIT_PRODUTO, linking a parent product to a product that goes into
 * its kit, with a quantity and a special item value. Both product references load lazily. Equality
 * and formatting go through ToolBaseMethodsVO, and the hash is taken from the identifier alone.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "ITEM_KIT_PRODUTO")
@Getter
@Setter
public class ItemKitProduto implements Serializable {

    @Id
    @Column(name = "ID_ITEM_KIT_PRODUTO")
    private Long identificador;
    /**
     * Many kit rows can point to the same parent product through ID_PRODUTO_PAI; the product is
     * fetched only when the field is accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO_PAI", foreignKey = @ForeignKey(name = "FK_ITEM_KIT_PRODUTO_PAI"))
    private Produto produtoPai;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO_KIT", foreignKey = @ForeignKey(name = "FK_ITEM_KIT_PRODUTO_KIT"))
    private Produto produtoKit;
    @Column(name = "VALOR_ESPECIAL_ITEM", precision = 6, scale = 15)
    private Double valorEspecialItem = 0.0;
    @Column(name = "QUANTIDADE", precision = 6, scale = 15)
    private Double quantidade = 0.0;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // The kit product object is formatted rather than this row's identifier, so the printed
        // text describes the component.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getProdutoKit()});
    }

    @Override
    public int hashCode() {
        // Only identificador feeds the hash, so changing it after adding the item to a hash-based
        // collection leaves the item in the wrong bucket.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
