/*
 * Maps MODELO_FISCAL_EMPRESA rows to a JPA entity that links one Empresa to one ModeloFiscal, both
 * loaded lazily, and carries an activity flag. Equality and hashing go through ToolBaseMethodsVO,
 * with the hash taken from the identifier alone.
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

/**
 * The persistent class for the MODELO_FISCAL_EMPRESA database table.
 *
 */
@Getter
@Setter
@Entity
@Table(name = "MODELO_FISCAL_EMPRESA")
public class ModeloFiscalEmpresa implements Serializable {

    /**
     * No generator is declared, so the application must assign this value.
     */
    @Id
    @Column(name = "id_MODELO_FISCAL_EMPRESA", nullable = false)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", foreignKey = @ForeignKey(name = "FK_MODELO_FISCAL_EMPRESA_EMP"))
    private Empresa empresa;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL", foreignKey = @ForeignKey(name = "FK_MODELO_FISCAL_EMPRESA_MOD_F"))
    private ModeloFiscal modeloFiscal;

    /**
     * The field initializer marks new links active with 1, and the column rejects null.
     */
    @Column(name = "ATIVO", nullable = false)
    private Short ativo = 0x1;

    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO
                .toString("{0}",
                        new Object[]{this.getIdentificador()});
    }

    @Override
    public int hashCode() {
        // The hash depends on the identifier only, so assign it before adding the entity to
        // hash-based collections.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
