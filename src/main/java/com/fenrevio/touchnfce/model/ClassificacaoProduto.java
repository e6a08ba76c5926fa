/*
 * JPA entity for table CLASSIFICACAO_PRODUTO whose key column is ID_PRODUTO; it also holds a code,
 * a description and a short MARCA column. equals delegates to ToolBaseMethodsVO, hashCode takes
 * only the identifier, and toString prints the identifier followed by the description.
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
@Table(name = "CLASSIFICACAO_PRODUTO")
public class ClassificacaoProduto implements Serializable {

    @Id
    @Column(name = "ID_PRODUTO", nullable = false)
    private Long identificador;
    @Column(name = "CODIGO", length = 200)
    private String codigo;
    /**
     * Starts at 0 on new instances, but the column does not forbid null.
     */
    @Column(name = "MARCA")
    private Short marca = 0;
    @Column(name = "DESCRICAO", length = 500)
    private String descricao;   
    
    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} {1} ", new Object[]{getIdentificador(), getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
