/*
 * Maps the link rows of MODELO_FISCAL_PRODUTOS, each placing one Produto under a
 * ModeloFiscalProduto with an ativo flag. This class owns the ID_MOD_FISCAL_PROD foreign key that
 * the parent's produtos list is mapped by.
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
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "MODELO_FISCAL_PRODUTOS")
@Getter @Setter @NoArgsConstructor
public class ModeloFiscalProdutos implements Serializable {

    @Id
    @Column(name = "ID_MODELO_FISCAL_PRODUTOS", nullable = false)
    private Long identificador;

    /**
     * This reference must be set for the link to be stored, because the parent's list is the
     * inverse side.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOD_FISCAL_PROD", foreignKey = @ForeignKey(name = "FK_MOD_FISC_PRODS_MOD_F_PROD"))
    private ModeloFiscalProduto modeloFiscalProduto;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO", foreignKey = @ForeignKey(name = "FK_MOD_FISC_PRODS_PROD"))
    private Produto produto;

    @Column(name = "ATIVO")
    private Short ativo;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // The text comes from the lazily fetched product, not from the id.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getProduto()});
    }

    @Override
    public int hashCode() {
        // Only identificador feeds the hash.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
