/*
 * Maps rows that pair a two-character code with a description. The table has a unique key on the
 * code column, so each code appears at most once, and Lombok supplies the accessors and the
 * no-argument constructor.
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
@Table(name = "motivo_desoneracao_icms", uniqueConstraints = {
    @UniqueConstraint(name = "UK_MOT_DESON_ICMS", columnNames = {"CODIGO"})})
@Getter @Setter @NoArgsConstructor
public class MotivoDesoneracaoIcms implements Serializable {

    @Id
    @Column(name = "id_motivo_desoneracao_icms", nullable = false)
    private Long identificador;

    // Limited to two characters and unique across rows through UK_MOT_DESON_ICMS.
    @Column(name = "codigo", nullable = false, length = 2)
    private String codigo;

    @Column(name = "descricao", nullable = false, length = 300)
    private String descricao;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Formats code and description with the pattern "{0} - {1} ", while hashing below uses
        // only identificador.
        return ToolBaseMethodsVO.toString("{0} - {1} ", new Object[]{getCodigo(), getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
