/*
 * Maps MODELO_FISCAL_UF, linking a ModeloFiscal to one UnidadeFederativa through two lazy
 * references plus an ativo flag.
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

@Entity
@Table(name = "MODELO_FISCAL_UF")
@Getter @Setter
public class ModeloFiscalUF implements Serializable {

    /**
     * No generator is declared, so the caller assigns the id.
     */
    @Id
    @Column(name = "ID_MODELO_FISCAL_UF", nullable = false)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF", foreignKey = @ForeignKey(name = "FK_MODELO_FISCAL_UF_UF"))
    private UnidadeFederativa unidadeFederativa;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL", foreignKey = @ForeignKey(name = "MODELO_FISCAL_UF_MOD_FISCAL"))
    private ModeloFiscal modeloFiscal;

    /**
     * Column is non-null, so the initializer gives it 1 on every new instance.
     */
    @Column(name = "ATIVO", nullable = false)
    private Short ativo = 1;

    /**
     * Lombok generates no constructor here, so this empty one serves JPA, and the field
     * initializer still sets ativo.
     */
    public ModeloFiscalUF() {
    }

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // The display text comes from the federative unit rather than the id, while hashCode below
        // uses only the id.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getUnidadeFederativa()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
