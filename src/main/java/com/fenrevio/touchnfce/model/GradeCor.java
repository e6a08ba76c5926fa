/*
 * Maps GRADE_COR, which links a product grade to a colour and stores its own barcode and a
 * main-grade marker. Both links are lazy many-to-one associations. hashCode uses only the
 * identifier, while toString reaches through the grade to its product.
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
@Table(name = "GRADE_COR")
public class GradeCor implements Serializable {

    @Id
    @Column(name = "ID_GRADE_COR", nullable = false)
    @Getter
    @Setter
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_produto_grade", foreignKey = @ForeignKey(name = "FK_GRADE_COR_PROD_GRADE"))
    @Getter
    @Setter
    private ProdutoGrade produtoGrade;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_cor", foreignKey = @ForeignKey(name = "FK_GRADE_COR_COR"))
    @Getter
    @Setter
    private Cor cor;

    @Column(name = "codigo_barras", length = 20)
    @Getter
    @Setter
    private String codigoBarras;

    /**
     * Stored as a Short, this starts at 0 on new instances until a setter changes it.
     */
    @Column(name = "grade_principal")
    @Getter
    @Setter
    private Short gradePrincipal = 0;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Only a null produtoGrade is guarded, and it gives empty strings for both placeholders.
        // Otherwise the product's identifier and name fill {0} and {1}, which may load both lazy
        // associations.
        return ToolBaseMethodsVO.toString("{0} {1}", new Object[]{getProdutoGrade() != null ? getProdutoGrade().getProduto().getIdentificador() : "", getProdutoGrade() != null ? getProdutoGrade().getProduto().getNome() : ""});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
