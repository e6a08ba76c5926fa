/*
 * Stores the CDC side of a payment: the amounts paid and withdrawn, the NSU, two receipt texts,
 * the card brand code, the NFCe number and a status. It is the inverse end of NFCePagamento's
 * unique link, so persisting or deleting that payment cascades to it.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "NFCE_PAGAMENTO_CDC")
public class NFCePagamentoCDC implements Serializable {

    @Id
    @Column(name = "ID_NFCE_PAGAMENTO_CDC", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_PAGAMENTO_CDC")
    private Long identificador;

    /**
     * This is the inverse side, and the ID_NFCE_PAGAMENTO_CDC column on NFCE_PAGAMENTO holds the
     * link. Setting only this field writes nothing, so NFCePagamento.nfcePagamentoCDC must be set
     * as well.
     */
    @OneToOne(mappedBy = "nfcePagamentoCDC")
    private NFCePagamento nfcePagamento;

    @Column(name = "valor_pagamento", precision = 15, scale = 2)
    private Double valorPagamento = 0.0;

    @Column(name = "valor_saque", precision = 15, scale = 2)
    private Double valorSaque = 0.0;

    @Column(name = "nsu", length = 50)
    private String nsu;

    /**
     * The column definition limits each receipt copy to 1000 characters.
     */
    @Column(name = "via1", length = 1000)
    private String via1;

    @Column(name = "via2", length = 1000)
    private String via2;

    @Column(name = "cod_bandeira_cartao", length = 50)
    private String codigoBandeiraCartao;

    @Column(name = "nr_nfce")
    private Long nrNFCe;

    /**
     * Starts at 0, whereas NFCePagamento starts its status at 1.
     */
    @Column(name = "status")
    private Short status = 0;

    public NFCePagamentoCDC() {
        this.nrNFCe = 0L;
    }

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
