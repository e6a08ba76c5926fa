/*
 * JPA entity for one NCM code under a ParamTribCbsIbsClass. It has its own validity dates, an
 * optional RegraExcecaoCbsIbs and a flag, ignorarExcecao. It is the owning side of
 * ParamTribCbsIbsClass.ncms, so this entity decides which parent a row belongs to. Identity,
 * hashing and text follow the shared ToolBaseMethodsVO pattern, keyed on identificador and showing
 * the NCM.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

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

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "PARAM_TRIB_CBS_IBS_C_NCM")
public class ParamTribCbsIbsClassNcm implements Serializable {

    @Id
    @Column(name = "ID_PARAM_TRIB_CBS_IBS_C_NCM", nullable = false)
    private Long identificador;

    /**
     * This column is what ParamTribCbsIbsClass.ncms maps by, so setting this field is what
     * attaches the row to its parent.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS_CLASS", foreignKey = @ForeignKey(name = "FK_P_TRIB_CBS_IBS_C_NCM_CLASS"))
    private ParamTribCbsIbsClass paramTribCbsIbsClass;

    @Column(name = "NCM")
    private String ncm;

    /**
     * Only the date part is stored, with no time of day.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_INICIO_VIGENCIA")
    private Date dataInicioVigencia;

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_FIM_VIGENCIA")
    private Date dataFinalVigencia;

    /**
     * The exception rule is optional at the mapping level and is lazily loaded.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REGRA_EXCECAO_CBS_IBS", foreignKey = @ForeignKey(name = "FK_P_TRIB_CBSIBS_NCM_RG_EX"))
    private RegraExcecaoCbsIbs regraExcecaoCbsIbs;

    /**
     * A new instance created in Java starts at 1. Rows loaded from the database take the stored
     * column value instead.
     */
    @Column(name = "IGNORAR_EXCECAO")
    private Short ignorarExcecao = 1;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getNcm()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
