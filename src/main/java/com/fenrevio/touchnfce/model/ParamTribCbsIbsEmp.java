/*
 * JPA entity that assigns a ParamTribCbsIbs parameter to an Empresa for a date range. Both links
 * are lazily fetched, the id is assigned by the caller, and equality, hash and text go through
 * ToolBaseMethodsVO. The hash uses identificador only, and the text shows the company.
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
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "PARAM_TRIB_CBS_IBS_EMP")
public class ParamTribCbsIbsEmp implements Serializable {

    /**
     * There is no generator, so the id must be set before persist.
     */
    @Id
    @Column(name = "ID_PARAM_TRIB_CBS_IBS_EMP", nullable = false)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS", foreignKey = @ForeignKey(name = "FK_P_TRIB_CBS_IBS_EMP_PARAM"))
    private ParamTribCbsIbs paramTribCbsIbs;

    /**
     * The company is lazily loaded, and toString passes this reference to the formatter.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", foreignKey = @ForeignKey(name = "FK_P_TRIB_CBS_IBS_EMP_EMP"))
    private Empresa empresa;

    /**
     * Neither date column is declared non-null, so either bound may be empty in stored rows. Only
     * the date part is kept.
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
        return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getEmpresa()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
