/*
 * Maps one regime_tributario row to an entity whose id is set by the caller, since no generator is
 * declared. Equality and text output are handed to ToolBaseMethodsVO, and the hash is computed
 * from the identifier alone.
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

@Getter @Setter
@Entity
@Table(name = "regime_tributario")
public class RegimeTributario implements Serializable {

    @Id
    @Column(name = "ID_REGIME_TRIBUTARIO", nullable = false)
    private Long identificador;
    @Column(name = "CODIGO")
    private Integer codigo;
    @Column(name = "descricao", length = 300)
    private String descricao;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{ this.getDescricao()});
    }

    @Override
    public int hashCode() {
        // The hash depends on identificador only; codigo and descricao have no effect on it.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
