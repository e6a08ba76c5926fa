/*
 * Maps a per-NCM tax rate row to the prev_impostos_ncm table as a JPA entity with four rate
 * fields, optionally scoped to a federative unit and an exception rule. None of its many-to-one
 * links cascade, so the referenced rows must already exist when it is saved. The hash code uses
 * only the identifier. toString shows the linked NCM, which reads the lazy association.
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
@Table(name = "prev_impostos_ncm")
@Getter
@Setter
public class PrevImpostosNCM implements Serializable {

    /**
     * Zeroes three of the rates here, and the state rate gets its zero from its field initializer,
     * so all four start at 0.00.
     */
    public PrevImpostosNCM() {
        this.aliquotaFederalImp = 0.00;
        this.aliquotaFederalNac = 0.00;
        this.aliquotaMunicipal = 0.00;
    }

    @Id
    @Column(name = "ID_prev_impostos_ncm")
    private Long identificador;

    /**
     * The join column is non-null, so every row must reference an NCM before insert.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_ncm", nullable = false, foreignKey = @ForeignKey(name = "FK_PREV_IMP_NCM_NCM"))
    private Ncm ncm;

    @Column(name = "aliquota_federal_imp")
    private Double aliquotaFederalImp;

    @Column(name = "aliquota_federal_nac")
    private Double aliquotaFederalNac;

    @Column(name = "aliquota_estadual")
    private Double aliquotaEstadual = 0.00;

    @Column(name = "aliquota_municipal")
    private Double aliquotaMunicipal;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_unidade_federativa", foreignKey = @ForeignKey(name = "FK_PREV_IMP_UF"))
    private UnidadeFederativa unidadeFederativa;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_regra_excecao_ncm", foreignKey = @ForeignKey(name = "FK_PREV_IMP_NCM_REG_EXC_NCM"))
    private RegraExcecaoNCM regraExcecaoNCM;

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getNcm()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
