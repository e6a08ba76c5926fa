/*
 * JPA entity for PRODUTO_GRADE that links a grade to exactly one product and holds the lazily
 * loaded GradeCor rows that point back to it. Equality and hashing go through ToolBaseMethodsVO,
 * with the hash built from the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PRODUTO_GRADE", uniqueConstraints = {
        @UniqueConstraint(name = "UK_PRODUTO_GRADE_PROD", columnNames = "id_produto")
})
@Getter
@Setter
public class ProdutoGrade implements Serializable {

    @Id
    @Column(name = "ID_PRODUTO_GRADE", nullable = false)
    private Long identificador;

    // Mapped as many-to-one, but the unique constraint on id_produto allows at most one grade per
    // product; this side owns the foreign key behind Produto.produtoGrade.
    @ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_produto", nullable = false)
    private Produto produto;

    @OneToMany(mappedBy = "produtoGrade", fetch = FetchType.LAZY)
    private List<GradeCor> gradesCores = new LinkedList<>();

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Uses an empty string when no product is set.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getProduto() != null ? getProduto() : ""});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
