/*
 * Holds a client's financial record in cliente_ficha_financeira, tied one-to-one to the client. It
 * also carries the list of people authorized on the record, which is the inverse side of that
 * link.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
@Table(name = "cliente_ficha_financeira")
public class ClienteFichaFinanceira implements Serializable {

    @Id
    @Column(name = "ID_CLIENTE_FICHA_FINANCEIRA", nullable = false)
    private Long idCliente;

    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE", nullable = false, foreignKey = @ForeignKey(name = "FK_CLIENTE_FICHA_FIN_CLIENTE"))
    private Cliente cliente;

    /**
     * mappedBy makes ClienteFichaFinanceiraAutorizados.clienteFichaFinanceira the owner, so adding
     * to this list alone writes nothing; set that field on each entry. The empty LinkedList keeps
     * a new instance from returning null here.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "clienteFichaFinanceira")
    private List<ClienteFichaFinanceiraAutorizados> pessoasAutorizadas = new LinkedList<>();

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Reads the name through two lazy associations, so they must be loaded or a session must
        // be open. With no client, it formats an empty string.
        return ToolBaseMethodsVO.toString("{0} ", this.getCliente() != null ? this.getCliente().getPessoa().getNome() : "");
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdCliente());
    }

}
