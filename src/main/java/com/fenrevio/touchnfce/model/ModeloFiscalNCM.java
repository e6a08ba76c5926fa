/*
 * Maps one row of MODELO_FISCAL_NCM to a link entity that ties a fiscal model to an NCM record.
 * Both associations are fetched lazily, and the active flag starts at 1. Equality is delegated to
 * ToolBaseMethodsVO, and the hash uses the identifier alone.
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
@Table(name = "MODELO_FISCAL_NCM")
@Getter
@Setter
public class ModeloFiscalNCM implements Serializable{
    
    /**
     * No generator is declared, so the identifier must be set before persisting.
     */
    @Id
    @Column(name = "ID_MODELO_FISCAL_NCM", nullable = false)
    private Long identificador;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL",foreignKey = @ForeignKey(name = "FK_MOD_FISC_MOD_FISC_MOD"))
    private ModeloFiscal modeloFiscal;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NCM",foreignKey = @ForeignKey(name = "FK_MOD_FISC_MOD_FISC_NCM"))
    private Ncm ncm;
    
    /**
     * The initializer gives a new link an active value of 1 without any constructor.
     */
    @Column(name = "ATIVO")
    private Short ativo = 1;
    
    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // This formats the NCM association itself, so it reads a lazily fetched field and needs
        // that record to be loadable when called.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getNcm()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
    
}
