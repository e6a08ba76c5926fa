/*
 * JPA entity for a company, which must reference a Pessoa and may own an EmpresaDados record.
 * toString renders the linked Pessoa, and hashCode uses the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.CascadeType;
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
@Table(name = "EMPRESA")
@Getter
@Setter
public class Empresa implements Serializable {

    /**
     * Not generated; the caller supplies the key.
     */
    @Id
    @Column(name = "ID_EMPRESA", nullable = false)
    private Long identificador;

    /**
     * NOT NULL, so an Empresa cannot be saved without its Pessoa. The link loads lazily.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA", nullable = false, foreignKey = @ForeignKey(name = "FK_EMPRESA_PESSOA"))
    private Pessoa pessoa;

    /**
     * Cascade ALL on a many-to-one: persisting, merging or removing the Empresa applies the same
     * operation to its EmpresaDados.
     */
    @ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA_DADOS", foreignKey = @ForeignKey(name = "FK_EMPRESA_EMP_DADOS"))
    private EmpresaDados empresaDados;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    /**
     * Formats the lazy pessoa, which can trigger its loading. The pattern includes a trailing
     * space.
     */
    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", getPessoa());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
