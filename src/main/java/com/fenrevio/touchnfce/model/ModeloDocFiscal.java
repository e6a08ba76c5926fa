/*
 * JPA entity for a fiscal document model with a two-character code, a description and a Short
 * flag. The identifier is assigned, not generated. Equality and text go through ToolBaseMethodsVO,
 * hashing uses only the identifier, and the text form shows the description.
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
@Table(name = "MODELO_DOC_FISCAL")
@Data
public class ModeloDocFiscal implements Serializable {

    @Id
    @Column(name = "id_modelo_doc_fiscal", nullable = false)
    private Long identificador;

    @Column(name = "codigo", nullable = false, length = 2)
    private String codigo;

    @Column(name = "descricao", nullable = false, length = 150)
    private String descricao;

    /**
     * Defaults to 0 for new instances; loaded rows may hold null since the column is nullable.
     */
    @Column(name = "GERA_LIVRO_FISCAL")
    private Short geraLivroFiscal = 0;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // The trailing space in the pattern is carried into every result.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
