/*
 * Persists the IBS figures of one NFC-e item as a JPA entity row in NFCE_ITEM_IBS. The row holds a
 * sequence-generated key, links to an incidence and a classification record, the base amount, and
 * parallel UF and Mun sets of rates, deferrals, refunds, reductions and values. A second "Reg" set
 * adds its own incidence, classification, rates and values. Instance initializers and field
 * initializers give every Double field 0, so a fresh row carries zeros instead of nulls, while the
 * four links start null. Equality is delegated to ToolBaseMethodsVO, and hashing and text use the
 * identifier only.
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
@Table(name = "NFCE_ITEM_IBS")
public class NFCeItemIbs {

    /**
     * The persistence provider fills this from sequence GEN_NFCE_ITEM_IBS when the row is
     * persisted. It is null on a new instance, and both hashCode and toString read it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_ITEM_IBS")
    @Column(name = "ID_NFCE_ITEM_IBS", nullable = false)
    @Getter
    @Setter
    private Long identificador;

    /**
     * Lazy link through ID_INCIDENCIA_CBS_IBS, so the IncidenciaCbsIbs row is fetched on first
     * access; read it while the persistence context is open. It starts null, which stores a null
     * foreign key.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_CBS_IBS")
    @Getter
    @Setter
    private IncidenciaCbsIbs incidenciaTributaria;

    /**
     * Also a lazy link to a classification row through ID_CLASSIFICACAO_CBS_IBS, fetched on first
     * access and null until set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_CBS_IBS")
    @Getter
    @Setter
    private ClassificacaoTributariaCbsIbs incidenciaTributariaClass;

    @Column(name = "VALOR_BASE_CALC_IBS")
    @Getter
    @Setter
    private Double valorBaseCalcIBS;

    // IBS UF:
    @Column(name = "ALIQUOTA_IBS_UF")
    @Getter
    @Setter
    private Double aliquotaIBSUF;

    @Column(name = "ALIQUOTA_DIFERIMENTO_IBS_UF")
    @Getter
    @Setter
    private Double aliquotaDiferimentoIBSUF;

    @Column(name = "VALOR_DIFERIMENTO_IBS_UF")
    @Getter
    @Setter
    private Double valorDiferimentoIBSUF;

    @Column(name = "VALOR_DEV_IBS_UF")
    @Getter
    @Setter
    private Double valorDevolucaoIBSUF;

    @Column(name = "PERC_RED_ALIQUOTA_IBS_UF")
    @Getter
    @Setter
    private Double percRedAliquotaIBSUF;

    @Column(name = "ALIQUOTA_EFETIVA_IBS_UF")
    @Getter
    @Setter
    private Double aliquotaEfetivaIBSUF;

    @Column(name = "VALOR_IBS_UF")
    @Getter
    @Setter
    private Double valorIBSUF;


    // IBS MUN ::
    @Column(name = "ALIQUOTA_IBS_MUN")
    @Getter
    @Setter
    private Double aliquotaIBSMun;

    @Column(name = "ALIQUOTA_DIFER_IBS_MUN")
    @Getter
    @Setter
    private Double aliquotaDiferimentoIBSMun;

    @Column(name = "VALOR_DIFER_IBS_MUN")
    @Getter
    @Setter
    private Double valorDiferimentoIBSMun;

    @Column(name = "VALOR_DEV_IBS_MUN")
    @Getter
    @Setter
    private Double valorDevolucaoIBSMun;

    @Column(name = "PERC_RED_ALIQUOTA_IBS_MUN")
    @Getter
    @Setter
    private Double percRedAliquotaIBSMun;

    @Column(name = "ALIQUOTA_EFETIVA_IBS_MUN")
    @Getter
    @Setter
    private Double aliquotaEfetivaIBSMun;

    @Column(name = "VALOR_IBS_MUN")
    @Getter
    @Setter
    private Double valorIBSMun;

    @Column(name = "PERC_RED_BC")
    @Getter
    @Setter
    private Double percRedBC;

    @Column(name = "VALOR_ESTORNO_CRED_IBS_UF")
    @Getter
    @Setter
    private Double valorEstornoCreditoIbsUF;

    @Column(name = "VALOR_ESTORNO_CRED_IBS_MUN")
    @Getter
    @Setter
    private Double valorEstornoCreditoIbsMun;

    {
        // Runs each time an instance is built, after the field initializers above it in text
        // order. Every UF, Mun, base, reduction and reversal figure therefore starts at 0 instead
        // of null, and a row saved without setting them stores zeros.
        this.aliquotaIBSUF = 0D;
        this.aliquotaDiferimentoIBSUF = 0D;
        this.valorBaseCalcIBS = 0D;
        this.valorDiferimentoIBSUF = 0D;
        this.valorDevolucaoIBSUF = 0D;
        this.percRedAliquotaIBSUF = 0D;
        this.aliquotaEfetivaIBSUF = 0D;
        this.valorIBSUF = 0D;

        this.aliquotaIBSMun = 0D;
        this.aliquotaDiferimentoIBSMun = 0D;
        this.valorDiferimentoIBSMun = 0D;
        this.valorDevolucaoIBSMun = 0D;
        this.percRedAliquotaIBSMun = 0D;
        this.aliquotaEfetivaIBSMun = 0D;
        this.valorIBSMun = 0D;
        this.percRedBC = 0D;
        this.valorEstornoCreditoIbsUF = 0D;
        this.valorEstornoCreditoIbsMun = 0D;
    }

    // REG :
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_CBS_IBS_REG")
    @Getter
    @Setter
    private IncidenciaCbsIbs incidenciaTributariaReg;

    /**
     * Lazy like the non-Reg classification link, but it uses its own column, so the two
     * classifications can differ on the same row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIF_TRIB_CBS_IBS_REG")
    @Getter
    @Setter
    private ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg;

    /**
     * Each Reg rate and value has its own 0D initializer, so it is zero even without the block
     * further down.
     */
    @Column(name = "ALIQUOTA_IBS_UF_REG")
    @Getter
    @Setter
    private Double aliquotaIBSUFReg = 0D;

    @Column(name = "ALIQUOTA_EFET_IBS_UF_REG")
    @Getter
    @Setter
    private Double aliquotaEfetivaIBSUFReg = 0D;

    @Column(name = "VALOR_IBS_UF_REG")
    @Getter
    @Setter
    private Double valorIBSUFReg = 0D;

    // IBS MUNICIPAL ::
    @Column(name = "ALIQUOTA_IBS_MUN_REG")
    @Getter
    @Setter
    private Double aliquotaIBSMunReg = 0D;

    @Column(name = "ALIQUOTA_EFET_IBS_MUN_REG")
    @Getter
    @Setter
    private Double aliquotaEfetivaIBSMunReg = 0D;

    @Column(name = "VALOR_IBS_MUN_REG")
    @Getter
    @Setter
    private Double valorIBSMunReg = 0D;

    {
        // Runs after the Reg field initializers above it, so it sets four of them to the 0 they
        // already hold. The other two Reg fields rely on their initializers alone.
        this.aliquotaIBSUFReg = 0D;
        this.valorIBSUFReg = 0D;
        this.aliquotaEfetivaIBSMunReg = 0D;
        this.valorIBSMunReg = 0D;
    }

    public boolean equals(Object o) {
        // Passes this instance and the other object to ToolBaseMethodsVO.equalsVO; that method
        // decides which fields are compared, while hashCode looks only at identificador.
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    public String toString() {
        // Fills the "{0}" pattern with the identifier alone, so the text shows no IBS figures.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getIdentificador()});
    }

    public int hashCode() {
        // The hash comes from identificador alone, so it can change once the sequence assigns the
        // key on persist. An instance put into a hash-based collection before that may not be
        // found there afterwards.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }


}
