/*
 * Maps rows of tipo_automacao_posto to an entity holding an id, a description and a code of up to
 * 15 characters. Equality is delegated to ToolBaseMethodsVO, and the hash uses only identificador.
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
@NoArgsConstructor
@Getter
@Setter
@Table(name = "tipo_automacao_posto")
public class TipoAutomacaoPosto implements Serializable {

    @Id
    @Column(name = "id_tipo_automacao_posto", nullable = false)
    private Long identificador;

    @Column(name= "descricao", length = 100)
    private String descricao;

    @Column(name= "codigo", length = 15)
    private String codigo;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        String ret;
        if (this.getDescricao() != null) {
            // The description is used when present; otherwise the id is passed to the same {0}
            // pattern.
            ret = ToolBaseMethodsVO.toString("{0}", this.getDescricao());
        } else {
            ret = ToolBaseMethodsVO.toString("{0}", this.getIdentificador());
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Only identificador feeds the hash, so changing the id while the object is in a HashSet
        // or HashMap leaves it filed under its old hash.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
