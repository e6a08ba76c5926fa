/*
 * JPA entity that links a ParamTribCbsIbs parameter to a ClassificacaoTributariaCbsIbs and owns
 * the per-NCM rows for that pairing. Both references are lazily fetched. equals goes through
 * ToolBaseMethodsVO, the hash comes from identificador alone, and toString shows the
 * classification.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "PARAM_TRIB_CBS_IBS_CLASS")
public class ParamTribCbsIbsClass implements Serializable {

    /**
     * The id is not generated and has to be assigned before the entity is persisted.
     */
    @Id
    @Column(name = "ID_PARAM_TRIB_CBS_IBS_CL", nullable = false)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS", foreignKey = @ForeignKey(name = "FK_P_TRIB_CBS_IBS_CL_PARAM"))
    private ParamTribCbsIbs paramTribCbsIbs;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASS_TRIB_CBS_IBS", foreignKey = @ForeignKey(name = "FK_P_TRIB_CBS_IBS_CL_CLASSIF"))
    private ClassificacaoTributariaCbsIbs classificacaoTrib;

    /**
     * This is the inverse side: the foreign key lives in
     * ParamTribCbsIbsClassNcm.paramTribCbsIbsClass, so adding a child here without setting that
     * field does not link it in the database. With orphanRemoval, a child removed from this list
     * is deleted on flush. No cascade is declared, so new children must be persisted on their own.
     * The list starts empty, so it is not null on a freshly constructed instance.
     */
    @OneToMany(mappedBy = "paramTribCbsIbsClass", orphanRemoval = true)
    private List<ParamTribCbsIbsClassNcm> ncms = new LinkedList<>();

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getClassificacaoTrib()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
