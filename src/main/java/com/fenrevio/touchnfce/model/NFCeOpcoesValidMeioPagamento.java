/*
 * Maps NFCe_Op_Valid_Meio_Pag rows, each tying an NFCeOpcoes record to a TipoPagamentoNFe under an
 * ativo flag. Equality and hashing delegate to ToolBaseMethodsVO, and the hash is built from the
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

import lombok.Data;

@Data
@Entity
@Table(name = "NFCe_Op_Valid_Meio_Pag")
public class NFCeOpcoesValidMeioPagamento implements Serializable {

    /**
     * No generator is declared, so the caller assigns the identifier.
     */
    @Id
    @Column(name = "id_NFCe_Op_Valid_Meio_Pag")
    private Long identificador;

    /**
     * New instances start with ativo set to 1 unless the caller changes it.
     */
    @Column(name = "ativo")
    private Short ativo = 1;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_nfce_opcoes", nullable = false, foreignKey = @ForeignKey(name = "fk_NFCe_Op_Valid_Meio_Pag_no"))
    private NFCeOpcoes nfceOpcoes;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipo_pagamento_nfe", foreignKey = @ForeignKey(name = "fk_NFCe_Op_Valid_Meio_Pag_tp"))
    private TipoPagamentoNFe tipoPagamentoNFe;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    /**
     * Unlike hashCode, this prints the lazily fetched payment type, so calling it may load that
     * association.
     */
    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getTipoPagamentoNFe()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
