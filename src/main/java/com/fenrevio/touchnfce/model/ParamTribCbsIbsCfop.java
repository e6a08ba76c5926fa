/*
 * JPA entity for one CFOP code attached to a parent ParamTribCbsIbs, with a date range during
 * which it applies. equals is delegated to ToolBaseMethodsVO, hashCode is computed from
 * identificador alone, and toString shows only the CFOP.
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
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "PARAM_TRIB_CBS_IBS_CFOP")
public class ParamTribCbsIbsCfop implements Serializable {

    @Id
    @Column(name = "ID_PARAM_TRIB_CBS_IBS_CFOP", nullable = false)
    private Long identificador;

    /**
     * The parent is lazily fetched, so reading it needs an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS")
    private ParamTribCbsIbs paramTribCbsIbs;

    @Column(name = "CFOP")
    private String cfop;

    /**
     * TemporalType.DATE stores only the calendar date, so any time of day set here is dropped.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_INICIO_VIGENCIA")
    private Date dataInicioVigencia;

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_FIM_VIGENCIA")
    private Date dataFinalVigencia;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getCfop()});
    }

    /**
     * The hash depends only on identificador, so changing the id while the object sits in a
     * hash-based collection leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
