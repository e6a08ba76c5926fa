/*
 * Maps the NFCE_TITULO table as a JPA entity holding dataVencimento, valor, numeroParcela and an
 * optional link to its NFCePagamento, with dataCadastro stamped when the object is built.
 * Identifiers come from the GEN_NFCE_TITULO sequence, and Lombok's @Data adds accessors around the
 * hand-written equals, hashCode and toString.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

/**
 * The persistent class for the NFCE_TITULO database table.
 *
 */
@Entity
@Table(name = "NFCE_TITULO") @Data
public class NFCeTitulo implements Serializable {

    /**
     * Stamps dataCadastro with the current time, so a new instance carries a creation timestamp
     * before saving; rows loaded by JPA get the stored value written over it.
     */
    public NFCeTitulo() {
        this.dataCadastro = new Date();
	this.dataCadastro = new Date();
    }

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_TITULO")
    @Column(name = "ID_NFCE_TITULO", nullable = false)
    private Long identificador;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "data_cadastro")
    private Date dataCadastro;

    @Temporal(TemporalType.DATE)
    @Column(name = "data_vencimento")
    private Date dataVencimento;

    @Column(name = "valor", precision = 15, scale = 2)
    private Double valor = 0.0;

    /**
     * Defaults to 1, so a title saved without setting numeroParcela is stored as parcel 1.
     */
    @Column(name = "numero_parcela")
    private Short numeroParcela = 1;

    //many-to-one association to NFCePagamento
    @ManyToOne
    @JoinColumn(name = "id_nfce_pagamento", foreignKey = @ForeignKey(name="FK_NFCE_TITULO_NFCE_PAGAMENTO"))
    private NFCePagamento nfcePagamento;

    @Column(name = "serial_for_sinc", length = 100)
    private String serialForSinc;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        // The hash depends only on identificador, which the sequence fills in on persist, so the
        // hash of a new instance can change at that point.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
