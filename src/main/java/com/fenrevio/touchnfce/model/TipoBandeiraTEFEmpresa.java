/*
 * Maps TIPO_BANDEIRA_TEF_EMPRESA rows, each joining one TipoBandeiraTEF to one Empresa. It is the
 * owning side of TipoBandeiraTEF.empresas, so links are stored by setting tipoBandeiraTEF here.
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

@NoArgsConstructor
@Getter
@Setter
@Entity
@Table(name = "TIPO_BANDEIRA_TEF_EMPRESA")
public class TipoBandeiraTEFEmpresa implements Serializable {

    @Id
    @Column(name = "ID_TIPO_BANDEIRA_TEF_EMPRESA", nullable = false)
    private Long identificador;

    /**
     * Owning side of the relation: the ID_TIPO_BANDEIRA_TEF column is written from this field, and
     * the value is loaded lazily.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_BANDEIRA_TEF", foreignKey = @ForeignKey(name = "FK_TIPO_BANDEIRA_TEF_EMP_BAND"))
    private TipoBandeiraTEF tipoBandeiraTEF;

    /**
     * Also lazy, so reading the Empresa needs an open persistence session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", foreignKey = @ForeignKey(name = "FK_TIPO_BANDEIRA_TEF_EMP_EMP"))
    private Empresa empresa;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", this.getIdentificador());
    }

    @Override
    public int hashCode() {
        // The hash comes from identificador only.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
