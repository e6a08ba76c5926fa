/*
 * Maps the GRUPO table to a JPA entity keyed by idGrupo, with a description. toString shows the
 * description rather than the key.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;
import com.fenrevio.basementortools.tools.vo.equals.IdProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "GRUPO")
@IdProperty(name = "idGrupo")
public class Grupo implements Serializable {

    @Id
    @Column(name = "ID_GRUPO", nullable = false)
    @Getter
    @Setter
    private Long idGrupo;

    @Column(name = "DESCRICAO")
    @Getter
    @Setter
    private String descricao;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdGrupo());
    }
}
