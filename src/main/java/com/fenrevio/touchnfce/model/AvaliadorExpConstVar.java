/*
 * JPA entity for table AVALIADOR_EXP_CONST_VAR: a named row with a type code, a numeric value and
 * text columns for a class, a field and their descriptions, each row tied lazily to one
 * AvaliadorExpressoes. Lombok supplies accessors and a no-argument constructor; equality goes
 * through ToolBaseMethodsVO and hashing uses only identificador.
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
@Entity
@NoArgsConstructor
@Table(name = "AVALIADOR_EXP_CONST_VAR")
public class AvaliadorExpConstVar implements Serializable {

    @Id
    @Column(name = "ID_AVALIADOR_EXP_CONST_VAR", nullable = false)
    private Long identificador;
    /**
     * A length sets the column size for schema generation; the entity itself does not check it.
     */
    @Column(name = "NOME", length = 500)
    private String nome;
    @Column(name = "TIPO")
    private Short tipo;
    @Column(name = "VALOR")
    private Double valor;
    @Column(name = "CLAZZ", length = 1000)
    private String clazz;
    @Column(name = "DESC_CLASS", length = 1000)
    private String descClazz;
    @Column(name = "FIELD", length = 1000)
    private String field;
    @Column(name = "DESC_FIELD", length = 1000)
    private String descField;
    /**
     * Loaded on first access, so reading it outside an open persistence context can fail.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_AVALIADOR_EXPRESSOES",
            foreignKey = @ForeignKey(name = "FK_AVAL_EXP_FORM_AV_EXP_CON"))
    private AvaliadorExpressoes avaliadorExpressoes;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getNome()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
