/*
 * Stores one summary row per payment type within a cash session: amount received, change, net
 * value, the net value entered by the operator and the difference. All five values are non-null
 * and start at 0.0, partly through field initialisers and partly through the constructor. The row
 * belongs to an NFCeControleCaixa, which cascades its saves and deletes to it; hashing uses only
 * the identifier, and toString prints only the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "nfce_controle_caixa_res")
public class NFCeControleCaixaRes {

    @Id
    @Column(name = "ID_nfce_controle_caixa_res")
    @GeneratedValue( generator = "sequence", strategy = GenerationType.AUTO )
    @SequenceGenerator( sequenceName = "GEN_nfce_controle_caixa_res", name = "sequence" )
    private Long identificador;
    /**
     * The payment type this row totals.
     */
    @ManyToOne
    @JoinColumn(name = "id_tipo_pagamento_nfe", foreignKey = @ForeignKey(name = "FK_nfce_cont_cx_tp_pag"))
    private TipoPagamentoNFe tipoPagamentoNFe;

    /**
     * The owning side of NFCeControleCaixa.resumoRecebimentos; if this is left null, the row is
     * saved with no parent session.
     */
    @ManyToOne
    @JoinColumn(name = "id_nfce_controle_caixa", foreignKey = @ForeignKey(name = "FK_nfce_cont_cx_cont_cx"))
    private NFCeControleCaixa nfCeControleCaixa;

    /**
     * valorRecebido and valorLiquido get their zero here, while the other three values get theirs
     * in the constructor.
     */
    @Column(name = "valor_recebido", nullable = false)
    private Double valorRecebido = 0.0;
    @Column(name = "valor_troco", nullable = false)
    private Double valorTroco;
    @Column(name = "valor_liquido", nullable = false)
    private Double valorLiquido = 0.0;
    @Column(name = "valor_liquido_inf", nullable = false)
    private Double valorLiquidoInf;
    @Column(name = "valor_diferenca", nullable = false)
    private Double valorDiferenca;

    public NFCeControleCaixaRes() {
        this.valorTroco = 0.0;
        this.valorLiquidoInf = 0.0;
        this.valorDiferenca = 0.0;
    }

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{this.getIdentificador()});
    }

    @Override
    public int hashCode() {
        // Depends on the identifier alone, so the hash of an unsaved row changes once it is saved.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
