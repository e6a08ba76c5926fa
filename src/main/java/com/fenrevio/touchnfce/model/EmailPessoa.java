/*
 * JPA entity for one e-mail address attached to a Complemento, with active and send flags. Both
 * flags default to 1. equals, hashCode and toString delegate to ToolBaseMethodsVO using the
 * identifier.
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
@Table(name = "email_pessoa")
@Getter @Setter
public class EmailPessoa implements Serializable {

    /**
     * Not generated; the caller must set it before persisting.
     */
    @Id
    @Column(name = "ID_email_pessoa", nullable = false)
    private Long identificador;

    @Column(name = "EMAIL", length = 300)
    private String email;

    @Column(name = "DESCRICAO", length = 100)
    private String descricao;

    /**
     * Short flag, 1 by default from the constructor; ativo below follows the same convention.
     */
    @Column(name = "enviar_dados_nfe")
    private Short enviarDadosNfe;

    @Column(name = "ATIVO")
    private Short ativo;

    /**
     * Lazy; the foreign key sits in this table's id_complemento column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_complemento", foreignKey = @ForeignKey(name = "FK_EMAIL_PESSOA_COMPLEMENTO"))
    private Complemento complemento;

    /**
     * New addresses start active and flagged for sending.
     */
    public EmailPessoa() {
        enviarDadosNfe = (short) 1;
        ativo = (short) 1;
    }

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", getIdentificador());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
