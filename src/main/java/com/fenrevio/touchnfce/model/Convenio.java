/*
 * JPA entity for an agreement tied to one Pessoa and optionally an Empresa, with a description and
 * a registration date. The unique constraint on ID_PESSOA allows at most one agreement per person
 * in the table, even though the mapping is many-to-one. Equality and text go through
 * ToolBaseMethodsVO, and the hash uses only the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "CONVENIO", uniqueConstraints = {
    @UniqueConstraint(name = "UK_CONVENIO_PESSOA", columnNames = {"ID_PESSOA"})})
public class Convenio implements Serializable{

	// Assigned by the caller, since no generator is declared.
	@Id
    @Column(name = "ID_CONVENIO", nullable = false)
    private Long identificador;

    @Column(name = "DESCRICAO")
    private String descricao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA", nullable = false, foreignKey = @ForeignKey(name = "FK_CONVENIO_PESSOA"))
    private Pessoa pessoa;

    // Required by the column but given no default, so it must be set before insert.
    @Column(name = "data_cadastro", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date dataCadastro;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", foreignKey = @ForeignKey(name = "FK_CONVENIO_EMPRESA"))
    private Empresa empresa;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Shows only the description, followed by the space in the pattern.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
