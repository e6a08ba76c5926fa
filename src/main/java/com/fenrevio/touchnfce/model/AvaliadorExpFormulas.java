/*
 * JPA entity for table AVALIADOR_EXP_FORMULAS: a described formula with an application condition,
 * an integer code and a flag column, tied lazily to one AvaliadorExpressoes. Lombok supplies
 * accessors; the implicit no-argument constructor is what JPA uses to build instances.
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

@Getter
@Setter
@Entity
@Table(name = "AVALIADOR_EXP_FORMULAS")
public class AvaliadorExpFormulas implements Serializable {

    @Id
    @Column(name = "ID_AVALIADOR_EXP_FORMULAS", nullable = false)
    private Long identificador;
    @Column(name = "DESCRICAO", length = 500)
    private String descricao;
    /**
     * Condition and formula are plain text of up to 5000 characters in the schema; nothing here
     * parses or validates them.
     */
    @Column(name = "COND_APLICACAO", length = 5000)
    private String condAplicacao;
    @Column(name = "FORMULA", length = 5000)
    private String formula;
    @Column(name = "CODIGO")
    private Integer codigo;
    /**
     * New rows start with 1.
     */
    @Column(name = "ATIVO")
    private Short ativo = 1;
    /**
     * The order of annotations does not matter; the join column names the foreign key to
     * AvaliadorExpressoes.
     */
    @JoinColumn(name = "ID_AVALIADOR_EXPRESSOES",
            foreignKey = @ForeignKey(name = "FK_AVAL_EXP_FORM_AV_EXP_FOR"))
    @ManyToOne(fetch = FetchType.LAZY)
    private AvaliadorExpressoes avaliadorExpressoes;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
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
