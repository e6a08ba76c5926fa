/*
 * Maps rows of TANQUE_COMBUSTIVEL to a JPA entity. Each row holds an id, a registration date, a
 * description, a tank number and a link to a CentroEstoque. Equality is delegated to
 * ToolBaseMethodsVO, the hash is built from identificador alone, and toString shows the
 * description when there is one.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.ForeignKey;

@Getter
@Setter
@Entity
@Table(name = "TANQUE_COMBUSTIVEL")
public class TanqueCombustivel implements Serializable {

    @Id
    @Column(name = "ID_TANQUE_COMBUSTIVEL", nullable = false)
    private Long identificador;

    /**
     * Stored as a date only, so any time part of the Date is dropped on persist.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    private Date dataCadastro;

    @Column(name = "DESCRICAO", length = 100)
    private String descricao;

    @Column(name = "numero_Tanque")
    private Integer numeroTanque;

    /**
     * Lazy, so the CentroEstoque is loaded on first access and needs an open session then. The
     * Hibernate ForeignKey annotation names the constraint for schema generation.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_centro_Estoque")
    @ForeignKey(name = "FK_tanque_combustivel_centr_est")
    private CentroEstoque centroEstoque;

    public TanqueCombustivel() {
    }

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        String ret;
        // Falls back to identificador when descricao is null; with descricao null and
        // identificador 7, the helper gets the pattern {0} and the value 7.
        if (this.getDescricao() != null) {
            ret = ToolBaseMethodsVO.toString("{0}", this.getDescricao());
        } else {
            ret = ToolBaseMethodsVO.toString("{0}", this.getIdentificador());
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
