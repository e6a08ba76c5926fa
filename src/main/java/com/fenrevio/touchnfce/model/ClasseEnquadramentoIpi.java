/*
 * JPA entity for table CLASSE_ENQUADRAMENTO_IPI with an identifier and three required strings: a
 * code, a description and a CST group. toString prints the code and then the description, equals
 * delegates to ToolBaseMethodsVO, and hashCode takes only the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
@Table(name = "CLASSE_ENQUADRAMENTO_IPI")
public class ClasseEnquadramentoIpi implements Serializable {

    @Id
    @Column(name = "ID_CLASSE_ENQUADRAMENTO_IPI", nullable = false)
    private Long identificador;

    @Column(name = "DESCRICAO", nullable = false, length = 1000)
    private String descricao;

    @Column(name = "CODIGO", nullable = false, length = 5)
    private String codigo;

    /**
     * Limited to 20 characters and never null, so every row must carry a CST group.
     */
    @Column(name = "GRUPO_CST", nullable = false, length = 20)
    private String grupoCst;

    public ClasseEnquadramentoIpi() {
    }

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // The format ends with a space after the description, so the printed text carries that
        // trailing space.
        return ToolBaseMethodsVO.toString("{0} - {1} ", new Object[]{getCodigo(), getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
