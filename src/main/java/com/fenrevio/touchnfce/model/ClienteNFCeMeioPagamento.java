/*
 * Lists the NFC-e payment types enabled for a client. The unique constraint on ID_CLIENTE and
 * ID_TIPO_PAGAMENTO_NFE allows one row per client and payment type. The constructor sets the
 * active flag to 1, so switching a type off means updating ativo on the existing row; inserting a
 * second row would break the constraint.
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
@Table(name = "cliente_nfce_meio_pag", uniqueConstraints = {
    @UniqueConstraint(name = "UK_CLIENTE_NFCE_CLIENTE_MEIO_PAG", columnNames = {"ID_CLIENTE", "ID_TIPO_PAGAMENTO_NFE"})
})
public class ClienteNFCeMeioPagamento implements Serializable {

    // No generator is declared, so assign the id before persisting.
    @Id
    @Column(name = "ID_CLIENTE_NFCE", nullable = false)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE", nullable = false, foreignKey = @ForeignKey(name = "FK_CL_NFCE_MEIO_PAG_CLIENTE"))
    private Cliente cliente;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PAGAMENTO_NFE", foreignKey = @ForeignKey(name = "FK_CLIENTE_NFCE_TIPO_PAG"))
    private TipoPagamentoNFe tipoPagamentoNFe;

    @Column(name = "ATIVO", nullable = false)
    private Short ativo;

    public ClienteNFCeMeioPagamento() {
        ativo = (short) 1;
    }

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Unlike the sibling entities, this passes null rather than an empty string when no client
        // is set.
        return ToolBaseMethodsVO.toString("{0} ", this.getCliente() != null ? this.getCliente().getPessoa().getNome() : null);
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
