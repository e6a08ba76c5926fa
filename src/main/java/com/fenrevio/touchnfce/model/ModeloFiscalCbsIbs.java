/*
 * Maps one row of MODELO_FISCAL_CBS_IBS to a JPA entity holding CBS and IBS rate settings. It
 * stores a validity range, rates and reduction and deferral percentages for each sphere, and
 * per-component indicators for composing the base. It also holds lazy links to incidence and
 * classification records. The no-argument constructor gives every rate, percentage and indicator
 * field a default, so a new instance is usable at once. Equality and hashing are delegated to
 * ToolBaseMethodsVO, with the hash built from the identifier alone.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTipoAliqCBSIBS;
import com.fenrevio.basementor.constants.enums.modelocbsibs.EnumConstModCbsIbsIndValorBC;
import com.fenrevio.basementor.constants.enums.paramtribcbsibs.EnumParamTribCbsIbsTipoDoc;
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
import lombok.Setter;

/**
 * The persistent class for the MODELO_FISCAL_CBS_IBS database table.
 */
@Entity
@Getter
@Setter
@Table(name = "MODELO_FISCAL_CBS_IBS")
public class ModeloFiscalCbsIbs implements Serializable {

    /**
     * No generator is declared, so the identifier must be assigned before the entity is persisted;
     * it is also the only input to hashCode.
     */
    @Id
    @Column(name = "ID_MODELO_FISCAL_CBS_IBS", nullable = false)
    private Long identificador;

    @Column(name = "DESCRICAO", length = 150)
    private String descricao;

    /**
     * The DATE temporal type keeps only the calendar date and drops the time of day, both here and
     * for the end of the validity window below.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_INICIAL")
    private Date dataInicial;

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_FINAL")
    private Date dataFinal;

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    private Date dataCadastro;

    /**
     * Holds the value of an EnumConstantsTipoAliqCBSIBS constant; the constructor starts it at
     * INFORMADA.
     */
    @Column(name = "TIPO_ALIQUOTA")
    private Short tipoAliquota;

    @Column(name = "ALIQUOTA_CBS")
    private Double aliquotaCBS;

    @Column(name = "ALIQUOTA_IBS_UF")
    private Double aliquotaIBSUF;

    @Column(name = "ALIQUOTA_IBS_MUN")
    private Double aliquotaIBSMun;

    @Column(name = "PERC_RED_ALIQ_CBS")
    private Double percRedAliquotaCBS;

    @Column(name = "PERC_RED_ALIQ_IBS_UF")
    private Double percRedAliquotaIBSUF;

    @Column(name = "PERC_RED_ALIQ_IBS_MUN")
    private Double percRedAliquotaIBSMun;

    @Column(name = "PERC_RED_BC")
    private Double percRedBC;

    /**
     * Lazy fetching loads the referenced record only on first access, which needs an open
     * persistence context; two separate columns point at IncidenciaCbsIbs, here and in
     * incidenciaTributariaReg.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_CBS_IBS")
    private IncidenciaCbsIbs incidenciaTributaria;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_CBS_IBS_REG")
    private IncidenciaCbsIbs incidenciaTributariaReg;

    /**
     * Classification tied to the Reg incidence column; the other classification link,
     * incidenciaTributariaClass, uses ID_CLASSIF_TRIB_CBS_IBS.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INC_CBS_IBS_CLASS_REG")
    private ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg;

    @Column(name = "ENTRADA_SAIDA")
    private Short entradaSaida;

    /**
     * Each INCLUI_*_BC column stores a code from EnumConstModCbsIbsIndValorBC chosen per
     * component; the constructor uses three distinct codes (SOMA, SUBTRAI, NAO_INTERFERE), so
     * these are not yes/no flags.
     */
    @Column(name = "INCLUI_FRETE_BC")
    private Short incluiFreteBC;

    @Column(name = "INCLUI_DESP_ACESS_BC")
    private Short incluiDespAcessBC;

    @Column(name = "INCLUI_SEGURO_BC")
    private Short incluiSeguroBC;

    @Column(name = "INCLUI_DESCONTO_BC")
    private Short incluiDescontoBC;

    @Column(name = "INCLUI_COFINS_BC")
    private Short incluiCofinsBC;

    @Column(name = "INCLUI_PIS_BC")
    private Short incluiPisBC;

    @Column(name = "INCLUI_ISS_BC")
    private Short incluiIssBC;

    @Column(name = "INCLUI_ICMS_BC")
    private Short incluiIcmsBC;

    @Column(name = "INCLUI_IS_BC")
    private Short incluiImpostoSeletivoBC;

    @Column(name = "INCLUI_IPI_BC")
    private Short incluiIpiBC;

    @Column(name = "INCLUI_II_BC")
    private Short incluiIIBC;

    @Column(name = "INCLUI_ICMS_ST_BC")
    private Short incluiIcmsSTBC;

    @Column(name = "PERC_DIF_CBS")
    private Double percDiferimentoCBS;

    @Column(name = "PERC_DIF_IBS_UF")
    private Double percDiferimentoIBSUF;

    @Column(name = "PERC_DIF_IBS_MUN")
    private Double percDiferimentoIBSMun;

    /**
     * Holds an EnumParamTribCbsIbsTipoDoc id, which defaults to NOTAS_FISCAIS.
     */
    @Column(name = "TIPO_DOCUMENTO")
    private Short tipoDocumento;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIF_TRIB_CBS_IBS")
    private ClassificacaoTributariaCbsIbs incidenciaTributariaClass;

    /**
     * Rates and percentages start at 0.0 rather than null, so reading them on a new instance
     * yields zero instead of failing when unboxed to double.
     */
    public ModeloFiscalCbsIbs() {
        this.aliquotaIBSMun = 0.0;
        this.aliquotaIBSUF = 0.0;
        this.aliquotaCBS = 0.0;
        this.percRedAliquotaCBS = 0.0;
        this.percRedAliquotaIBSMun = 0.0;
        this.percRedAliquotaIBSUF = 0.0;
        this.percRedBC = 0.0;
        this.tipoAliquota = EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue();
        this.entradaSaida = (short) 0;
        // Freight, accessory expenses, insurance and discount default to SOMA; IPI, ICMS ST and II
        // default to NAO_INTERFERE; ICMS, COFINS, IS, ISS and PIS default to SUBTRAI.
        this.incluiFreteBC = EnumConstModCbsIbsIndValorBC.SOMA.getCodigo();
        this.incluiDespAcessBC = EnumConstModCbsIbsIndValorBC.SOMA.getCodigo();
        this.incluiSeguroBC = EnumConstModCbsIbsIndValorBC.SOMA.getCodigo();
        this.incluiDescontoBC = EnumConstModCbsIbsIndValorBC.SOMA.getCodigo();
        this.incluiIpiBC = EnumConstModCbsIbsIndValorBC.NAO_INTERFERE.getCodigo();
        this.incluiIcmsSTBC = EnumConstModCbsIbsIndValorBC.NAO_INTERFERE.getCodigo();
        this.incluiIIBC = EnumConstModCbsIbsIndValorBC.NAO_INTERFERE.getCodigo();
        this.incluiIcmsBC = EnumConstModCbsIbsIndValorBC.SUBTRAI.getCodigo();
        this.incluiCofinsBC = EnumConstModCbsIbsIndValorBC.SUBTRAI.getCodigo();
        this.incluiImpostoSeletivoBC = EnumConstModCbsIbsIndValorBC.SUBTRAI.getCodigo();
        this.incluiIssBC = EnumConstModCbsIbsIndValorBC.SUBTRAI.getCodigo();
        this.incluiPisBC = EnumConstModCbsIbsIndValorBC.SUBTRAI.getCodigo();
        this.percDiferimentoCBS = 0.0;
        this.percDiferimentoIBSMun = 0.0;
        this.percDiferimentoIBSUF = 0.0;
        this.tipoDocumento = EnumParamTribCbsIbsTipoDoc.NOTAS_FISCAIS.getEnumId();
    }

    /**
     * Equality is delegated entirely to ToolBaseMethodsVO.equalsVO; keep it consistent with
     * hashCode, which uses only the identifier.
     */
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO
                .toString("{0} - {1} ",
                        new Object[]{this.getIdentificador(), this.getDescricao()});
    }

    @Override
    public int hashCode() {
        // Hashing uses only the identifier, so an instance placed in a hash-based collection
        // before its id is set will not be found there after the id changes.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
