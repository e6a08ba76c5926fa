/*
 * JPA entity for table AVALIDOR_EXP_PRE_FORMULAS: a keyed formula text with a note, tied lazily to
 * one AvaliadorExpressoes. Lombok supplies accessors and the no-argument constructor; equality
 * uses ToolBaseMethodsVO and hashing uses only identificador.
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
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "AVALIDOR_EXP_PRE_FORMULAS")
public class AvaliadorExpPreFormulas implements Serializable {

    @Id
    @Column(name = "ID_AVALIDOR_EXP_PRE_FORMULAS", nullable = false)
    private Long identificador;
    /**
     * The Java field chave maps to column DESCRICAO, so JPQL queries use chave while native SQL
     * uses DESCRICAO.
     */
    @Column(name = "DESCRICAO", length = 500)
    private String chave;
    /**
     * The column name must match the database exactly as spelled here.
     */
    @Column(name = "FORMULACA", length = 5000)
    private String formula;
    @Column(name = "OBSERVACAO", length = 5000)
    private String observacao;
    @JoinColumn(name = "ID_AVALIADOR_EXPRESSOES",
            foreignKey = @ForeignKey(name = "FK_AVAL_EXP_FORM_AV_EXP_PRE"))
    @ManyToOne(fetch = FetchType.LAZY)
    private AvaliadorExpressoes avaliadorExpressoes;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // toString shows the key.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getChave()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
