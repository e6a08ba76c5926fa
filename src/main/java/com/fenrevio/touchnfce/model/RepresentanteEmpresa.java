/*
 * Maps a representante_empresa row linking a Representante to an Empresa. It owns the relation
 * behind Representante's link list, so setting representante here is what writes ID_representante.
 * Ids are set by the caller, and the hash uses the id alone.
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

@Getter @Setter
@Entity
@Table(name = "representante_empresa")
public class RepresentanteEmpresa implements Serializable{

    @Id
    @Column(name = "ID_representante_empresa", nullable = false)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_representante", foreignKey = @ForeignKey(name = "FK_REP_EMPRESA_REPRESENTANTE"))
    private Representante representante;
    /**
     * Neither join column is declared non-null, so a link may lack either side.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_empresa")
    private Empresa empresa;
    /**
     * New links start with ativo at 1 instead of null.
     */
    @Column(name = "ativo")
    private Short ativo = 1;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // The text comes from the Representante, which in turn prints its Pessoa, so both lazy
        // links get touched.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{ this.getRepresentante()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
