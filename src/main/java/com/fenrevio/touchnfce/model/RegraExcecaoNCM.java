/*
 * Maps a regra_excecao_ncm row: a five-character code with a description and a rate, bound to one
 * Ncm through the required ID_NCM_CP column. Identifiers are set by the caller. Equality and text
 * are delegated to ToolBaseMethodsVO, and the hash uses only the id.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
@Entity
@Table(name = "regra_excecao_ncm")
public class RegraExcecaoNCM implements Serializable{

    @Id
    @Column(name = "ID_regra_excecao_ncm", nullable = false)
    private Long identificador;
    /**
     * Length 5 caps the stored code, and nullable=false makes the generated column NOT NULL.
     */
    @Column(name = "codigo", nullable = false, length = 5)
    private String codigo;
    @Column(name = "descricao", length = 300)
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NCM_CP", nullable = false, foreignKey = @ForeignKey(name = "FK_REGRA_EXCESSAO_NCM_NCM"))
    private Ncm ncm;
    /**
     * Starts at 0.0, so a new rule carries a zero rate rather than null unless one is set.
     */
    @Column(name = "aliquota")
    private Double aliquota = 0.0;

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
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
