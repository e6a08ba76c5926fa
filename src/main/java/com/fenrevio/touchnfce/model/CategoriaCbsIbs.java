/*
 * JPA entity mapped to table CATEGORIA_CBS_IBS that holds an identifier and a required
 * description. Lombok generates its getters and setters. equals delegates to ToolBaseMethodsVO,
 * and hashCode takes only the identifier as input.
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
@Table(name = "CATEGORIA_CBS_IBS")
public class CategoriaCbsIbs implements Serializable {
    /**
     * No generation strategy is declared, so the caller must assign the identifier before the
     * entity is persisted.
     */
    @Id
    @Column(name = "ID_CATEGORIA_CBS_IBS", nullable = false)
    private Long identificador;
    @Column(name = "DESCRICAO", nullable = false, length = 250)
    private String descricao;

    public CategoriaCbsIbs() {
    }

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
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
