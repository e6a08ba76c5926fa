/*
 * Maps TIPO_EMPRESA rows holding an id, a required integer code and a description of up to 300
 * characters. Equality is delegated to ToolBaseMethodsVO.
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

@Getter
@Setter
@Entity
@Table(name = "TIPO_EMPRESA")
public class TipoEmpresa implements Serializable {

    @Id
    @Column(name = "ID_TIPO_EMPRESA", nullable = false)
    private Long identificador;

    /**
     * Starts at 0, so a new instance meets the NOT NULL column unless the code is set to null.
     */
    @Column(name = "CODIGO", nullable = false)
    private Integer codigo = 0;

    @Column(name = "descricao", length = 300)
    private String descricao;

    public TipoEmpresa() {
    }

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Shows the description; the hash below uses the id instead.
        return ToolBaseMethodsVO.toString("{0} ", this.getDescricao());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
