/*
 * Maps INCIDENCIA_CBS_IBS, a lookup of a required code of up to ten characters with an optional
 * description. Equality is delegated to ToolBaseMethodsVO, and hashCode uses only the identifier.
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
@Table(name = "INCIDENCIA_CBS_IBS")
public class IncidenciaCbsIbs implements Serializable {

    @Id
    @Column(name = "ID_INCIDENCIA_CBS_IBS", nullable = false)
    @Getter
    @Setter
    private Long identificador;

    @Column(name = "CODIGO", nullable = false, length = 10)
    @Getter
    @Setter
    private String codigo;

    @Column(name = "DESCRICAO", length = 250)
    @Getter
    @Setter
    private String descricao;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Shows the code, then a dash, then the description. These are different fields from the
        // identifier that hashCode uses.
        return ToolBaseMethodsVO.toString("{0} - {1} ", new Object[]{getCodigo(), getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
