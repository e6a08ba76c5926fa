/*
 * JPA entity for a packaging type with a unique name, a weight and a volume. There is no
 * constructor, so every field starts null even though all columns are NOT NULL. toString shows the
 * name, and hashCode uses the identifier.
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
@Table(name = "EMBALAGEM")
@Getter @Setter
public class Embalagem implements Serializable {

    @Id
    @Column(name = "ID_EMBALAGEM", nullable = false, unique = true)
    private Long identificador;

    /**
     * Unique and NOT NULL, so two packagings cannot share a name.
     */
    @Column(name = "NOME", nullable = false, unique = true, length = 250)
    private String nome;

    /**
     * Column definition keeps 3 decimal places for weight; volume below keeps 2, both within 12
     * digits.
     */
    @Column(name = "PESO", nullable = false, precision = 12, scale = 3)
    private Double peso;

    @Column(name = "VOLUME", nullable = false, precision = 12, scale = 2)
    private Double volume;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", getNome());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
