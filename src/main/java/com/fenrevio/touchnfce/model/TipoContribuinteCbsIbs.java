/*
 * Maps TIPO_CONTRIBUINTE_CBS_IBS rows holding an id and a required description. Equality is
 * delegated to ToolBaseMethodsVO.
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

@NoArgsConstructor
@Getter
@Setter
@Entity
@Table(name = "TIPO_CONTRIBUINTE_CBS_IBS")
public class TipoContribuinteCbsIbs implements Serializable {

    @Id
    @Column(name = "ID_TIPO_CONTRIB_CBS_IBS", nullable = false)
    private Long identificador;

    /**
     * Required at column level, at most 100 characters.
     */
    @Column(name = "DESCRICAO", nullable = false, length = 100)
    private String descricao;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Shows the description rather than the id, while hashCode below uses identificador.
        return ToolBaseMethodsVO.toString("{0} ", this.getDescricao());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
