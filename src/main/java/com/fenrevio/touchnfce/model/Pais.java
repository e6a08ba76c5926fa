/*
 * JPA entity for a country row, holding a required description and a required IBGE code. Equality,
 * hashing and text output go through ToolBaseMethodsVO, with the hash taken from the identifier
 * and the text from the description.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "PAIS")
@Data
public class Pais implements Serializable {

    @Id
    @Column(name = "ID_PAIS", nullable = false)
    private Long identificador;

    @Column(name = "DESCRICAO", length = 80, nullable = false)
    private String descricao;

    /**
     * The code is kept as text of at most five characters rather than as a number, so leading
     * zeros survive.
     */
    @Column(name = "COD_IBGE", length = 5, nullable = false)
    private String codIbge;

    @Override
    public boolean equals(Object oth) {
        return ToolBaseMethodsVO.equalsVO(this, oth);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", getDescricao());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
