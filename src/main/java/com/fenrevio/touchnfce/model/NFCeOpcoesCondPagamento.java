/*
 * Links an NFCeOpcoes record to a CondicoesPagamento in nfce_opcoes_cond_pag, and each link
 * carries its own ativo flag. Both associations are lazy, and equality and hashing go through
 * ToolBaseMethodsVO, hashing on the identifier.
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

/**
 * No constructor is written, so the implicit public no-argument one serves JPA.
 */
@Entity
@Table(name = "nfce_opcoes_cond_pag")
@Getter
@Setter
public class NFCeOpcoesCondPagamento implements Serializable {

    /**
     * There is no generator, so the caller assigns this value before saving.
     */
    @Id
    @Column(name = "id_nfce_opcoes_cond_pag", nullable = false)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_condicoes_pagamento", foreignKey = @ForeignKey(name = "FK_NFCE_OP_COND_PAG_COND_PAG"))
    private CondicoesPagamento condicoesPagamento;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_nfce_opcoes", foreignKey = @ForeignKey(name = "FK_NFCE_OP_COND_PAG_OP"))
    private NFCeOpcoes nfceOpcoes;

    /**
     * New instances start at 1, while a loaded row replaces this with the stored value, which may
     * be null.
     */
    @Column(name = "ativo")
    private Short ativo = 1;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Under lazy fetching, getNfceOpcoes() may return an uninitialized proxy rather than a
        // loaded record.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getNfceOpcoes()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
