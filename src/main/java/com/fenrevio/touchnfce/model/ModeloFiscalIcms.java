/*
 * Maps one row of MOD_FISC_ICMS to a JPA entity for an ICMS fiscal model. It holds a description,
 * lazily fetched links to incidence, modality and relief-reason records, rates and base
 * reductions, and Short flags that choose which amounts enter the ordinary and ST bases: freight,
 * accessory expenses, insurance, discount and IPI. The constructor and the field initializers
 * leave every numeric and flag field non-null on a new instance, with the flags at 0 except ativo
 * at 1. Equality is delegated to ToolBaseMethodsVO, while the hash uses only the identifier.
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
@Table(name = "MOD_FISC_ICMS")
@Getter
@Setter
public class ModeloFiscalIcms implements Serializable {

    /**
     * No generator annotation is present, so the caller must assign this key before persisting,
     * and hashCode depends on it.
     */
    @Id
    @Column(name = "ID_MOD_FISC_ICMS")
    private Long identificador;

    @Column(name = "descricao", length = 200)
    private String descricao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_incidencia_icms", foreignKey = @ForeignKey(name = "FK_MOD_F_INC_ICMS"))
    private IncidenciaIcms incidenciaIcms;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODALIDADE_ICMS", foreignKey = @ForeignKey(name = "FK_MOD_F_MOD_ICMS"))
    private ModalidadeIcms modalidadeIcms;

    /**
     * This is a Short flag, not a boolean, and it holds 0 on a new instance like the other flags
     * the constructor sets.
     */
    @Column(name = "calcular_icms_simples")
    private Short calcularIcmsSimples;

    @Column(name = "icms_dispensado_desconto")
    private Short icmsDispensadoDesconto;

    @Column(name = "TIPO_ALIQUOTA_ICMS")
    private Short tipoAliquotaIcms;

    @Column(name = "ALIQUOTA_ICMS", scale = 15, precision = 2)
    private Double aliquotaIcms;

    @Column(name = "REDUCAO_BASE_CALC_ICMS", scale = 15, precision = 4)
    private Double reducaoBaseCalcIcms;

    @Column(name = "inclui_frete")
    private Short incluiFrete;

    @Column(name = "inclui_despacess")
    private Short incluiDespAcess;

    @Column(name = "inclui_seguro")
    private Short incluiSeguro;

    @Column(name = "inclui_desconto")
    private Short incluiDesconto;

    // ---------------------- CONFIG ST ---------------------------------------------
    @Column(name = "inclui_frete_st")
    private Short incluiFreteST;

    /**
     * The ST group mirrors the ordinary inclusion flags and adds IPI, so the ST base can differ
     * from the ordinary base.
     */
    @Column(name = "inclui_desp_acess_st")
    private Short incluiDespAcessST;

    @Column(name = "inclui_seguro_st")
    private Short incluiSeguroST;

    @Column(name = "inclui_desconto_st")
    private Short incluiDescontoST;

    @Column(name = "inclui_ipi_st")
    private Short incluiIPIST;
    // ---------------------- CONFIG ST ---------------------------------------------

    @Column(name = "ativo")
    private Short ativo = 1;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOTIVO_DESONERACAO_ICMS", foreignKey = @ForeignKey(name = "FK_MOD_F_MOT_D_ICMS"))
    private MotivoDesoneracaoIcms motivoDesoneracaoIcms;

    /**
     * The column is declared not null, and the 0.0 initializer keeps a fresh entity insertable
     * even when this field is never set, since the constructor does not touch it.
     */
    @Column(name = "REDUCAO_BASE_CALC_ICMS_ST", scale = 15, precision = 4, nullable = false)
    private Double reducaoBaseCalcIcmsST = 0.0;

    @Column(name = "calcular_icms_presumido_st")
    private Short calcularIcmsPresumidoST;

    @Column(name = "nao_calcular_fcp")
    private Short naoCalcularFCP;

    @Column(name = "incluir_icms_desonerado")
    private Short incluirIcmsDesonerado;

    /**
     * A new instance starts at 0.0 here, and tipoPercDiferimento starts at 0 beside it.
     */
    @Column(name = "perc_diferimento", scale = 6, precision = 15)
    private Double percentualDiferimento;

    @Column(name = "gerar_info_icms_st_ret")
    private Short gerarInfoICMSSTRet;

    @Column(name = "tipo_perc_red_bc_icms")
    private Short tipoPercReducaoBaseCalcIcms;

    @Column(name = "tipo_perc_diferimento")
    private Short tipoPercDiferimento;

    /**
     * Field initializers run before this body, so ativo is already 1 and the ST base reduction is
     * 0.0, and the identifier, the description and the three associations stay null.
     */
    public ModeloFiscalIcms() {
        calcularIcmsSimples = 0;
        icmsDispensadoDesconto = 0;
        tipoAliquotaIcms = 0;
        aliquotaIcms = 0.0;
        reducaoBaseCalcIcms = 0.0;
        incluiFrete = 0;
        incluiDespAcess = 0;
        incluiSeguro = 0;
        incluiDesconto = 0;
        incluiFreteST = 0;
        incluiDespAcessST = 0;
        incluiSeguroST = 0;
        incluiDescontoST = 0;
        incluiIPIST = 0;
        calcularIcmsPresumidoST = 0;
        naoCalcularFCP = 0;
        incluirIcmsDesonerado = 0;
        gerarInfoICMSSTRet = 0;
        tipoPercReducaoBaseCalcIcms = 0;
        tipoPercDiferimento = 0;
        percentualDiferimento = 0.0;
    }

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Example: id 5 with description "Tributado" passes {5, "Tributado"} to the "{0} - {1}"
        // pattern, and a null description falls back to the id-only pattern.
        return (getDescricao() != null) ? ToolBaseMethodsVO.toString("{0} - {1}", new Object[]{getIdentificador(), getDescricao()})
                : ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        // The hash depends only on the identifier, so changing the id of an instance already used
        // as a set element or map key makes it unreachable there.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
