/*
 * JPA entity describing a payment method, owned by an Empresa and linked to an NFe payment type,
 * an NFe card brand and two Pessoa rows. All associations are lazy, so reading them outside an
 * open persistence context can fail. Equality and text go through ToolBaseMethodsVO, hashing uses
 * only the identifier, and the text form shows just the description.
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

import lombok.Data;

@Entity
@Table(name = "MEIO_PAGAMENTO")
@Data
public class MeioPagamento implements Serializable {

    /**
     * Assigned manually; without a generator the entity cannot be persisted until this is set.
     */
    @Id
    @Column(name = "ID_MEIO_PAGAMENTO", nullable = false)
    private Long identificador;

    @Column(name = "DESCRICAO", length = 255)
    private String descricao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", foreignKey = @ForeignKey(name = "FK_MEIO_PAGAMENTO_EMPRESA"))
    private Empresa empresa;

    /**
     * The column rejects null, so the default of 1 keeps a new instance insertable if the caller
     * never sets it.
     */
    @Column(name = "ativo", nullable = false)
    private Short ativo = 1;

    @Column(name = "alterar_pessoa_titulo")
    private Short alterarPessoaTitulo = 0;

    /**
     * The same Pessoa type is joined twice, through ID_PESSOA here and ID_CREDENCIADORA_CRED_DEB
     * below, so the two references are independent.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA", foreignKey = @ForeignKey(name = "FK_MEIO_PAGAMENTO_PESSOA"))
    private Pessoa pessoa;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PAGAMENTO_NFE", foreignKey = @ForeignKey(name = "FK_MEIO_PAG_TP_PAG_NFE"))
    private TipoPagamentoNFe tipoPagamentoNFe;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BANDEIRA_CARTAO_NFE", foreignKey = @ForeignKey(name = "FK_MEIO_PAG_BAND_CARTAO"))
    private BandeiraCartaoNFe bandeiraCartaoNFe;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CREDENCIADORA_CRED_DEB", foreignKey = @ForeignKey(name = "FK_MEIO_PAG_CRED_DEB_CRED"))
    private Pessoa credenciadoraCreditoDebito;

    /**
     * New instances start at 1; loaded rows take whatever the nullable column holds.
     */
    @Column(name = "TIPO_INTEGRACAO")
    private Short tipoIntegracao = 1;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
