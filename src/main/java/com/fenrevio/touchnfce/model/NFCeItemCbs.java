/*
 * Maps one row of NFCE_ITEM_CBS, which stores the CBS figures for an invoice item as plain Double
 * columns: rate, base, reductions, effective rate, deferral, value, returned value, presumed
 * credit and credit reversal. A second group of columns ending in Reg keeps its own incidence,
 * classification, rate, effective rate and value. That group links through separate join columns
 * to the same IncidenciaCbsIbs and ClassificacaoTributariaCbsIbs types. Nothing here computes one
 * value from another; each column is stored as set.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "NFCE_ITEM_CBS")
@Getter
@Setter
public class NFCeItemCbs {

    /**
     * The key comes from database sequence GEN_NFCE_ITEM_CBS when the row is persisted.
     */
    @Id
    @Column(name = "ID_NFCE_ITEM_CBS", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name="sequence", sequenceName = "GEN_NFCE_ITEM_CBS")
    private Long identificador;

    /**
     * With lazy fetch, these references load on first access, and that access needs an open
     * persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_CBS_IBS")
    private IncidenciaCbsIbs incidenciaTributaria;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_TRIB_CBS_IBS")
    private ClassificacaoTributariaCbsIbs incidenciaTributariaClass;

    /**
     * Every numeric column starts at 0, so a new item persists zeros rather than nulls for values
     * that were never set.
     */
    @Column(name = "ALIQUOTA_CBS")
    private Double aliquotaCBS = 0D;

    @Column(name = "BASE_CALC_CBS")
    private Double baseCalculoCBS = 0D;

    @Column(name = "PERC_RED_BC")
    private Double percRedBC = 0D;

    @Column(name = "PERC_RED_ALIQUOTA_CBS")
    private Double percRedAliquotaCBS = 0D;

    @Column(name = "ALIQUOTA_EFET_CBS")
    private Double aliquotaEfetivaCBS = 0D;

    @Column(name = "PERC_DIFERIMENTO_CBS")
    private Double aliquotaDiferimentoCBS = 0D;

    @Column(name = "VR_DIFERIMENTO_CBS")
    private Double valorDiferimentoCBS = 0D;

    @Column(name = "VALOR_CBS")
    private Double valorCBS = 0D;

    @Column(name = "VALOR_DEV_CBS")
    private Double valorDevCBS = 0D;

    @Column(name = "ALIQUOTA_CRED_PRESUMIDO_CBS")
    private Double aliquotaCredPresumidoCBS = 0D;

    @Column(name = "VALOR_CRED_PRESUMIDO_CBS")
    private Double valorCredPresCBS = 0D;

    @Column(name = "VALOR_ESTORNO_CRED_CBS")
    private Double valorEstornoCreditoCbs = 0D;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_CBS_IBS_REG")
    private IncidenciaCbsIbs incidenciaTributariaReg;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIF_TRIB_CBS_IBS_REG")
    private ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg;

    @Column(name = "ALIQUOTA_CBS_REG")
    private Double aliquotaCBSReg = 0D;

    @Column(name = "ALIQUOTA_EFET_CBS_REG")
    private Double aliquotaEfetivaCBSReg = 0D;

    @Column(name = "VALOR_CBS_REG")
    private Double valorCBSReg = 0D;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    /**
     * The hash uses only identificador, so it follows the generated key and not the tax values.
     */
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
