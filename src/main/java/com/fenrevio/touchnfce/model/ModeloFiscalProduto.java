/*
 * Groups products under a ModeloFiscal. Each ModeloFiscalProdutos row points back here through
 * modeloFiscalProduto, which owns the join column, and this side exposes those rows as a lazy
 * list.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "MODELO_FISCAL_PRODUTO")
@Getter @Setter
public class ModeloFiscalProduto implements Serializable {

    @Id
    @Column(name = "ID_MODELO_FISCAL_PRODUTO", nullable = false)
    private Long identificador;

    /**
     * Because the mapping uses mappedBy, adding to this list alone writes no foreign key;
     * modeloFiscalProduto must also be set on each child. Persist and merge cascade to the
     * children, but removal does not.
     */
    @OneToMany(mappedBy = "modeloFiscalProduto", cascade = {CascadeType.MERGE, CascadeType.PERSIST}, fetch = FetchType.LAZY)
    private List<ModeloFiscalProdutos> produtos = new ArrayList<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL", foreignKey = @ForeignKey(name = "FK_MOD_FISC_PROD_MOD_FISCAL"))
    private ModeloFiscal modeloFiscal;

    /**
     * Explicit no-argument constructor for JPA, since Lombok adds none here.
     */
    public ModeloFiscalProduto() {
    }

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Shows only the id; the pattern carries a trailing space.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        // Hash depends only on identificador.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
