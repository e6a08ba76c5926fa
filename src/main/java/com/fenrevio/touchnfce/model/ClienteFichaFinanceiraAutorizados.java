/*
 * Records one person authorized on a financial record, with an active flag that starts at 1. The
 * unique constraint allows a given person at most once per record. Authorizing that person again
 * therefore means reusing the existing row rather than inserting another.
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
import javax.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
@Table(name = "cliente_ficha_financeira_aut", uniqueConstraints = {
    @UniqueConstraint(name = "UK_CLI_FICHA_FIN_AUT_PESSOA", columnNames = {"ID_PESSOA", "ID_CLIENTE_FICHA_FINANCEIRA"})
})
public class ClienteFichaFinanceiraAutorizados implements Serializable {

    // No generator is declared, so the id must be assigned before persisting.
    @Id
    @Column(name = "ID_CLIENTE_FICHA_FINANCEIRA_AUT", nullable = false)
    private Long identificador;

    // This is the owning side of the link mapped by ClienteFichaFinanceira.pessoasAutorizadas, and
    // this field alone decides which record the row belongs to.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE_FICHA_FINANCEIRA", nullable = false, foreignKey = @ForeignKey(name = "FK_CLI_FICHA_FIN_CLIENTE"))
    private ClienteFichaFinanceira clienteFichaFinanceira;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA", nullable = false, foreignKey = @ForeignKey(name = "FK_CLI_FICHA_FIN_PESSOA"))
    private Pessoa pessoa;

    @Column(name = "ativo")
    private Short ativo = (short) 1;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", this.getPessoa() != null ? this.getPessoa().getNome() : "");
    }

    // Hashes the id only, so assign the id before storing the entity in hashed collections.
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
