/*
 * JPA entity for table Classificacao_Produto_ANP with an identifier, a description of up to 500
 * characters and a code of up to 20; neither string column is declared NOT NULL. toString prints
 * the code, a dash and then the description. equals goes through ToolBaseMethodsVO, and hashCode
 * takes only the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Getter
@Setter
@NoArgsConstructor
@Table(name = "Classificacao_Produto_ANP")
public class ClassificacaoProdutoANP implements Serializable {

    /**
     * No generation strategy is declared, so the identifier must be set before the entity is
     * persisted.
     */
    @Id
    @Column(name = "id_classificacao_produto_anp")
    private Long identificador;
    @Column(name = "descricao", length = 500)
    private String descricao;
    @Column(name = "codigo", length = 20)
    private String codigo;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} - {1}", new Object[]{getCodigo(), getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
