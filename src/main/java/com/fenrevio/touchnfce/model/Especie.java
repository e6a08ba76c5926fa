/*
 * Maps the ESPECIE table to a JPA entity with an identifier and a name. Equality goes through
 * ToolBaseMethodsVO, while hashCode and toString read only the identifier.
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
@Table(name = "ESPECIE")
public class Especie implements Serializable {

    /**
     * No generator is declared, so the caller has to assign identificador before the entity is
     * persisted.
     */
    @Id()
    @Column(name = "ID_ESPECIE")
    @Getter
    @Setter
    private Long identificador;

    @Column(name = "NOME")
    @Getter
    @Setter
    private String nome;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
