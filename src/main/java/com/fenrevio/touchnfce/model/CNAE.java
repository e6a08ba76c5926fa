/*
 * JPA entity for a cnae row that pairs a code of up to seven characters with a description of up
 * to 500. The table declares a unique constraint named UNQ1_CNAE on CODIGO. Lombok supplies
 * accessors. equals delegates to ToolBaseMethodsVO.equalsVO, and hashCode uses identificador
 * alone.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "cnae", uniqueConstraints = {
        @UniqueConstraint(name = "UNQ1_CNAE", columnNames = {"CODIGO"})
})
@NoArgsConstructor @Getter @Setter
public class CNAE implements Serializable {

    @Id
    @Column(name = "ID_cnae", nullable = false)
    private Long identificador;

    @Column(name = "codigo", length = 7)
    private String codigo;

    @Column(name = "descricao", length = 500)
    private String descricao;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    // The pattern "{0} - {1}" receives codigo then descricao. Neither value is null-checked here,
    // so either may reach the formatter as null.
    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} - {1}", new Object[]{getCodigo(), getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
