/*
 * Maps a regra_excecao_cbs_ibs row: a described rule tied to exactly one Ncm through the required
 * ID_NCM foreign key. The identifier has no generator, so it must be set before persisting.
 * Equality and text go through ToolBaseMethodsVO, and the hash uses only the id.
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
@Table(name = "regra_excecao_cbs_ibs")
public class RegraExcecaoCbsIbs implements Serializable {

    @Id
    @Column(name = "ID_regra_excecao_cbs_ibs", nullable = false)
    private Long identificador;
    @Column(name = "descricao", length = 500)
    private String descricao;
    /**
     * Lazy, so the Ncm is loaded on first access, which needs an open persistence context; the
     * constraint name applies when the provider generates the schema.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NCM", nullable = false, foreignKey = @ForeignKey(name = "FK_REGRA_EXC_CBS_IBS_NCM"))
    private Ncm ncm;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{ this.getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
