/*
 * Lookup entity for document situations, each with a two-character code and a description. Both
 * are required and each must be unique in the table. Equality is delegated to a shared helper, the
 * hash uses only the key, and toString shows the code and the description joined by " - ".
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
@Table(name = "SITUACAO_DOCUMENTO", uniqueConstraints = {
    @UniqueConstraint(name = "UK_SITUACAO_DOC_CODIGO", columnNames = {
        "codigo"}),
    @UniqueConstraint(name = "UK_SITUACAO_DOC_DESCRICAO", columnNames = {
        "descricao"})
})
@Data
@NoArgsConstructor
public class SituacaoDocumento implements Serializable {

    private static long serialVersionUID = 1L;

    @Id
    @Column(name = "id_situacao_documento", nullable = false)
    private Long identificador;
    @Column(name = "codigo", nullable = false, length = 2)
    private String codigo;
    @Column(name = "descricao", nullable = false, length = 300)
    private String descricao;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} - {1}", new Object[]{this.getCodigo(), this.getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
