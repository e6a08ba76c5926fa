/*
 * JPA entity for a weekday row, holding a number and a description. hashCode uses the identifier,
 * while toString shows the description.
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
@Table(name = "dia_semana")
@Getter @Setter
public class DiaSemana implements Serializable {

    /**
     * Not generated; the caller supplies the key.
     */
    @Id
    @Column(name = "ID_DIA_SEMANA", nullable = false, unique = true)
    private Long identificador;

    @Column(name = "dia")
    private Short dia;

    @Column(name = "descricao", length = 100)
    private String descricao;

    /**
     * dia defaults to 0 instead of null.
     */
    public DiaSemana() {
        dia = (short) 0;
    }

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    /**
     * Renders the description, so an entity without one prints whatever ToolBaseMethodsVO makes of
     * null.
     */
    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", getDescricao());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
