/*
 * JPA entity for a row of CLASS_TRIB_CBSIBS_MOD_DOC that ties one ClassificacaoTributariaCbsIbs to
 * one ModeloDocFiscal for the period from dataInicial to dataFinal. It is the owning side of the
 * parent's modelosDocFiscais collection, so the foreign keys written come from the references set
 * here.
 */
package com.fenrevio.touchnfce.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

@Entity
@Table(name = "CLASS_TRIB_CBSIBS_MOD_DOC")
@Data
public class ClassificacaoTribCbsIbsModDoc implements Serializable {

    @Id
    @Column(name = "ID_CLASS_T_CBSIBS_MOD_DOC")
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_DOC_FISCAL", foreignKey = @ForeignKey(name = "FK_CL_TRIB_CBSIBS_MOD_DOC_MOD"))
    private ModeloDocFiscal modeloDocFiscal;

    /**
     * This reference fills ID_CLASS_TRIB_INC_CBS_IBS, so a child added to the parent list must
     * also have this field set to be linked.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASS_TRIB_INC_CBS_IBS", foreignKey = @ForeignKey(name = "FK_CL_TRIB_CBSIBS_MOD_DOC_CLASS"))
    private ClassificacaoTributariaCbsIbs classificacaoTributariaCbsIbs;

    /**
     * TemporalType.DATE stores only the calendar date, so any time part of these Date values is
     * dropped.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_INICIAL")
    private Date dataInicial;

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_FINAL")
    private Date dataFinal;

}
