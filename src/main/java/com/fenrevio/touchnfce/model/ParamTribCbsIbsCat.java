/*
 * Links one CBS/IBS category to a ParamTribCbsIbs rule, with its own validity window. This entity
 * holds the foreign key behind the rule's categorias list, which cascades to it and deletes it
 * when it is dropped from that list. Equality and hashing go through ToolBaseMethodsVO on the
 * identifier.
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

import lombok.Data;

@Entity
@Table(name = "PARAM_TRIB_CBS_IBS_CAT")
@Data
public class ParamTribCbsIbsCat implements Serializable {

    @Id
    @Column(name = "ID_PARAM_TRIB_CBS_IBS_CAT", nullable = false)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_CBS_IBS", foreignKey = @ForeignKey(name = "FK_P_TRIB_CBS_IBS_CAT_CAT"))
    private CategoriaCbsIbs categoriaCbsIbs;

    /**
     * These dates apply to this category link alone and are stored without a time part. They are
     * kept apart from the parent rule's window, and nothing here relates one window to the other.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_INICIO_VIGENCIA")
    private Date dataInicioVigencia;

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_FIM_VIGENCIA")
    private Date dataFinalVigencia;

    /**
     * Setting this field writes the link to the database. Adding the entity to the parent's
     * categorias list without setting it leaves the foreign key empty.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS", foreignKey = @ForeignKey(name = "FK_P_TRIB_CBS_IBS_CAT_PARAM"))
    private ParamTribCbsIbs paramTribCbsIbs;

    @Override
    public boolean equals(Object oth) {
        return ToolBaseMethodsVO.equalsVO(this, oth);
    }

    /**
     * The lazily loaded category object itself is handed to the helper, so building the text may
     * require that association to be initialised.
     */
    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", getCategoriaCbsIbs());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
