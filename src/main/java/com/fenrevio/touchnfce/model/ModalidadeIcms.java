/*
 * JPA entity for an ICMS modality identified by a manually assigned id and a code. The table
 * enforces uniqueness of CODIGO, so inserting a second row with the same code fails at the
 * database. Equality and text go through ToolBaseMethodsVO, while hashing uses only the
 * identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "MODALIDADE_ICMS", uniqueConstraints = {
    @UniqueConstraint(name = "UK_MODALIDADE_ICMS_CODIGO", columnNames = {"CODIGO"})
})
@Data
@NoArgsConstructor
public class ModalidadeIcms implements Serializable {

    @Id
    @Column(name = "ID_MODALIDADE_ICMS", nullable = false)
    private Long identificador;

    // Unique through UK_MODALIDADE_ICMS_CODIGO and limited to 10 characters.
    @Column(name = "CODIGO", nullable = false, length = 10)
    private String codigo;

    @Column(name = "descricao", length = 300, nullable = false)
    private String descricao;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // The pattern ends with a space, so the text form always carries a trailing blank.
        return ToolBaseMethodsVO.toString("{0} - {1} ", new Object[]{getCodigo(), getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
