/*
 * Records one payment entry of a Pedido: the amount paid, change and net value, the payment means,
 * NFe payment type, card brand, credit/debit accrediting Pessoa, payment conditions and
 * installment count. Its PedidoTitulo and NFCeChequeTerceiros children are cascaded with it
 * through their infPagamentoPedido field. The constructor fills the lists and numbers so a fresh
 * instance can be filled and saved without null checks. The key comes from the
 * GEN_INF_PAGAMENTO_PEDIDO sequence.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "INF_PAGAMENTO_PEDIDO")
public class InfPagamentoPedido implements Serializable {

    @Id
    @Column(name = "ID_INF_PAGAMENTO_PEDIDO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_INF_PAGAMENTO_PEDIDO")
    private Long identificador;
    /**
     * All to-one links are lazy, so reading them after the persistence session closes may fail
     * under Hibernate.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_meio_pagamento", foreignKey = @ForeignKey(name = "FK_INF_PAG_PED_MEIO_PAG"))
    private MeioPagamento meioPagamento;
    @Column(name = "valor", nullable = false, precision = 15, scale = 2)
    private Double valor;
    @Column(name = "valor_troco", precision = 15, scale = 2)
    private Double valorTroco;
    @Column(name = "valor_liquido", precision = 15, scale = 2)
    private Double valorLiquido;
    @Column(name = "nr_autorizacao", length = 50)
    private String nrAutorizacao;
    /**
     * The children own this relationship through their infPagamentoPedido field, so each one added
     * here must also point back to this entry for the link to be stored. Unlike the cheques below,
     * removing a title from this list does not delete it.
     */
    @OneToMany(mappedBy = "infPagamentoPedido", cascade = CascadeType.ALL)
    private List<PedidoTitulo> titulos;
    /**
     * With orphanRemoval, a cheque row is deleted once it is dropped from this list.
     */
    @OneToMany(mappedBy = "infPagamentoPedido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NFCeChequeTerceiros> chequeTerceiros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipo_pagamento_nfe", foreignKey = @ForeignKey(name = "FK_INF_PAG_PED_TIPO_PAG"))
    private TipoPagamentoNFe tipoPagamentoNFe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_bandeira_cartao_nfe", foreignKey = @ForeignKey(name = "FK_INF_PAG_PED_BAND_CARTAO"))
    private BandeiraCartaoNFe bandeiraCartaoNFe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_credenciador_deb_cred", foreignKey = @ForeignKey(name = "FK_INF_PAG_PED_CRED_DEB_CRED"))
    private Pessoa credenciadoraCreditoDebito;
    /**
     * Tipo de Integração processo de pagamento:<br> ('0','Pagamento integrado'
     * com o sistema de automação da empresa')<br> ('1','Pagamento não integrado
     * com o sistema de automação da empresa")
     */
    @Column(name = "tipo_integracao", nullable = false)
    private Short tipoIntegracao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_pedido", foreignKey = @ForeignKey(name = "FK_INF_PAG_PED_PEDIDO"))
    private Pedido pedido;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_condicoes_Pagamento", foreignKey = @ForeignKey(name = "FK_INF_PAG_PED_COND_PAG"))
    private CondicoesPagamento condicoesPagamento;

    @Column(name = "numero_parcelas")
    private Short numeroParcelas;

    /**
     * New entries start with empty mutable lists, tipoIntegracao 0, and zero amounts and
     * installments. This way the non-null valor and tipo_integracao columns hold values even if
     * the caller never sets them.
     */
    public InfPagamentoPedido() {
        titulos = new LinkedList<>();
        chequeTerceiros = new LinkedList<>();
        tipoIntegracao = 0;
        valor = 0d;
        valorTroco = 0d;
        valorLiquido = 0d;
        numeroParcelas = 0;
    }

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Shows only identificador, which stays null until the entity is persisted.
        return ToolBaseMethodsVO.toString("{0}", identificador);
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(identificador);
    }

}
