/*
 * Links a client to a company for NFC-e, with active and billing type flags that are both not null
 * in the schema. The constructor fills them with 1 and 0, so a new link can be saved once its id,
 * client and company are set. Both references are many-to-one and no unique constraint is
 * declared, so the same client and company pair can occur more than once.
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
@Getter
@Setter
@Table(name = "cliente_nfce")
public class ClienteNFCe implements Serializable {

    @Id
    @Column(name = "ID_CLIENTE_NFCE", nullable = false)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE", nullable = false, foreignKey = @ForeignKey(name = "FK_CLIENTE_NFCE_CLIENTE"))
    private Cliente cliente;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", nullable = false, foreignKey = @ForeignKey(name = "FK_CLIENTE_NFCE_EMPRESA"))
    private Empresa empresa;

    @Column(name = "ATIVO", nullable = false)
    private Short ativo;

    @Column(name = "TIPO_FATURAMENTO", nullable = false)
    private Short tipoFaturamento;

    public ClienteNFCe() {
        ativo = (short) 1;
        tipoFaturamento = (short) 0;
    }

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Reads the client's person name, so those lazy references must be loadable. With no
        // client, it formats an empty string.
        return ToolBaseMethodsVO.toString("{0} ", this.getCliente() != null ? this.getCliente().getPessoa().getNome() : "");
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
