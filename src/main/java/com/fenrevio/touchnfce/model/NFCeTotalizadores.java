/*
 * JPA entity holding the totals of one NFCe row: ICMS, ICMS ST and poverty-fund totals, the
 * product total, and freight, insurance, discount and accessory expenses as totals and as entered
 * values. It also holds II, IPI, PIS and COFINS totals, predicted taxes per sphere, single-phase
 * retained ICMS, and CBS/IBS totals. The constructor zeroes every column declared nullable = false
 * so a freshly built instance can be persisted without null violations. Lombok @Data supplies
 * accessors, while equals, hashCode and toString are written by hand and delegate to
 * ToolBaseMethodsVO. The link to NFCe is the inverse side of a one-to-one, owned by NFCe's
 * totalizadores field.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.EnumConstPercentualValor;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "NFCE_TOTALIZADORES")
@Data
public class NFCeTotalizadores {

    /**
     * The key comes from the database sequence GEN_NFCE_TOTALIZADORES through the generator named
     * "sequence", so it stays null until the entity is persisted.
     */
    @Id
    @Column(name = "ID_NFCE_TOTALIZADORES", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_TOTALIZADORES")
    private Long identificador;

    /**
     * Monetary totals are Double fields, and precision 15 with scale 2 only shapes the generated
     * column definition. Values in memory are not rounded to two decimals.
     */
    @Column(name = "base_calculo_icms", nullable = false, precision = 15, scale = 2)
    private Double baseCalculoICMS;
    @Column(name = "valor_tot_icms", nullable = false, precision = 15, scale = 2)
    private Double valorTotalICMS;
    @Column(name = "valor_icms_desonerado", nullable = false, precision = 15, scale = 2)
    private Double valorICMSDesonerado;
    @Column(name = "valor_icms_fundo_c_pob", nullable = false, precision = 15, scale = 2)
    private Double valorICMSFundoCombatePobreza;
    @Column(name = "valor_tot_fundo_c_pobreza", nullable = false, precision = 15, scale = 2)
    private Double valorTotalFundoCombatePobreza;
    @Column(name = "base_calculo_icmsst", nullable = false, precision = 15, scale = 2)
    private Double baseCalculoICMSST;
    @Column(name = "valor_tot_icms_st", nullable = false, precision = 15, scale = 2)
    private Double valorTotalICMSST;
    @Column(name = "valor_tot_fundo_c_pob_st", nullable = false, precision = 15, scale = 2)
    private Double valorTotalFundoCombatePobrezaST;
    @Column(name = "valor_tot_fundo_c_pob_st_ret", nullable = false, precision = 15, scale = 2)
    private Double valorTotalFundoCombatePobrezaSTRetido;
    @Column(name = "valor_tot_prod_serv", nullable = false, precision = 15, scale = 2)
    private Double valorTotalDosProdutosServicos;
    /**
     * Each perc*Total field sits beside its valorTotal* amount, covering freight, insurance,
     * discount and accessory expenses. The constructor starts all of them at zero.
     */
    @Column(name = "perc_frete_total", nullable = false, precision = 15, scale = 2)
    private Double percFreteTotal;
    @Column(name = "valor_tot_frete", nullable = false, precision = 15, scale = 2)
    private Double valorTotalFrete;
    @Column(name = "perc_seguro_total", nullable = false, precision = 15, scale = 2)
    private Double percSeguroTotal;
    @Column(name = "valor_tot_seguro", nullable = false, precision = 15, scale = 2)
    private Double valorTotalSeguro;
    @Column(name = "perc_desconto_total", nullable = false, precision = 15, scale = 2)
    private Double percDescontoTotal;
    @Column(name = "valor_tot_desc", nullable = false, precision = 15, scale = 2)
    private Double valorTotalDesconto;
    @Column(name = "perc_despc_acess_total", nullable = false, precision = 15, scale = 2)
    private Double percDespAcessTotal;
    @Column(name = "valor_tot_desp_acess", nullable = false, precision = 15, scale = 2)
    private Double valorTotalDespAcessorias;

    /**
     * Holds an EnumConstPercentualValor code, not an amount, and the constructor sets it to
     * PERCENTUAL. It goes with percFreteInf and valorFreteInf, as the three Short flags below go
     * with their own *Inf pairs.
     */
    @Column(name = "perc_valor_frete", nullable = false)
    private Short percValorFrete;
    @Column(name = "perc_frete_inf", nullable = false, precision = 15, scale = 2)
    private Double percFreteInf;
    @Column(name = "valor_frete_inf", nullable = false, precision = 15, scale = 2)
    private Double valorFreteInf;
    /**
     * Insurance counterpart of percValorFrete, also defaulted to PERCENTUAL.
     */
    @Column(name = "perc_valor_seguro", nullable = false)
    private Short percValorSeguro;
    @Column(name = "perc_seguro_inf", nullable = false, precision = 15, scale = 2)
    private Double percSeguroInf;
    @Column(name = "valor_seguro_inf", nullable = false, precision = 15, scale = 2)
    private Double valorSeguroInf;
    /**
     * Discount counterpart of percValorFrete, also defaulted to PERCENTUAL.
     */
    @Column(name = "perc_valor_desconto", nullable = false)
    private Short percValorDesconto;
    @Column(name = "perc_desconto_inf", nullable = false, precision = 15, scale = 2)
    private Double percDescontoInf;
    @Column(name = "valor_desc_inf", nullable = false, precision = 15, scale = 2)
    private Double valorDescontoInf;
    /**
     * Accessory-expense counterpart of percValorFrete, also defaulted to PERCENTUAL.
     */
    @Column(name = "perc_valor_desp_acess", nullable = false)
    private Short percValorDespAcess;
    @Column(name = "perc_outras_desp_acess_inf", nullable = false, precision = 15, scale = 2)
    private Double percDespAcessInf;
    @Column(name = "valor_outras_desp_acess_inf", nullable = false, precision = 15, scale = 2)
    private Double valorDespAcessoriasInf;


    /**
     * Federal tax totals for II, IPI, returned IPI, PIS and COFINS. All are non-null columns
     * zeroed in the constructor.
     */
    @Column(name = "valor_tot_ii", nullable = false, precision = 15, scale = 2)
    private Double valorTotalII;
    @Column(name = "valor_tot_ipi", nullable = false, precision = 15, scale = 2)
    private Double valorTotalIPI;
    @Column(name = "valor_tot_ipi_dev", nullable = false, precision = 15, scale = 2)
    private Double valorTotalIPIDevolvido;
    @Column(name = "valor_tot_pis", nullable = false, precision = 15, scale = 2)
    private Double valorTotalPIS;
    @Column(name = "valor_tot_cofins", nullable = false, precision = 15, scale = 2)
    private Double valorTotalCOFINS;
    /**
     * The Java name says NFe but the column is valor_tot_nfce. Queries by property must use
     * valorTotalNFe.
     */
    @Column(name = "valor_tot_nfce", nullable = false, precision = 15, scale = 2)
    private Double valorTotalNFe;


    @Column(name = "valor_tot_bruto", nullable = false, precision = 15, scale = 2)
    private Double valorTotalBruto;
    @Column(name = "valor_tot_tributos", nullable = false, precision = 15, scale = 2)
    private Double valorTotalTributos;

    /**
     * These predicted-tax columns lack nullable = false, yet the three value fields are still
     * zeroed in the constructor.
     */
    @Column(name = "VR_TRIBUTOS_PREV_EST", precision = 2, scale = 15)
    private Double valorTributosPrevistosEst;
    @Column(name = "VR_TRIBUTOS_PREV_FED", precision = 2, scale = 15)
    private Double valorTributosPrevistosFed;
    @Column(name = "VR_TRIBUTOS_PREV_MUN", precision = 2, scale = 15)
    private Double valorTributosPrevistosMun;
    /**
     * The four predicted percentages are initialised at declaration, which Java runs before the
     * constructor body. They therefore start at 0.00 without being listed there.
     */
    @Column(name = "PERC_TRIBUTOS_PREV_EST", precision = 2, scale = 15)
    private Double percTributosPrevistosEst = 0.00;
    @Column(name = "PERC_TRIBUTOS_PREV_FED", precision = 2, scale = 15)
    private Double percTributosPrevistosFed = 0.00;
    @Column(name = "PERC_TRIBUTOS_PREV_MUN", precision = 2, scale = 15)
    private Double percTributosPrevistosMun = 0.00;
    @Column(name = "PERC_TRIBUTOS_PREV", precision = 2, scale = 15)
    private Double percTributosPrevistos = 0.00;


    /**
     * The constructor does not touch these two fields, so they remain null until a caller sets
     * them, and their columns accept null.
     */
    @Column(name = "QTDE_TOT_BC_ICMS_MONO_RET_ANT", precision = 2, scale = 15)
    private Double qtdeTotalBCIcmsMonoRetAnt;
    @Column(name = "VALOR_TOT_ICMS_MONO_RET_ANT", precision = 2, scale = 15)
    private Double valorTotalIcmsMonoRetAnt;


    /**
     * This is the inverse side of the relation, so the foreign key is written only from
     * NFCe.totalizadores. Setting this field alone does not persist the link. The field name
     * matches its type name, so the Lombok accessors are getNFCe and setNFCe.
     */
    @OneToOne(mappedBy = "totalizadores")
    private NFCe NFCe;


    /**
     * CBS and IBS totals, their municipal and state IBS parts, the document total and the shared
     * base. Each is zeroed in the constructor.
     */
    @Column(name = "VALOR_TOT_CBS", precision = 2, scale = 15)
    private Double valorTotalCbs;
    @Column(name = "VALOR_TOT_IBS", precision = 2, scale = 15)
    private Double valorTotalIbs;
    @Column(name = "VALOR_TOT_DOC", precision = 2, scale = 15)
    private Double valorTotalDoc;
    @Column(name = "VALOR_TOT_IBS_MUN", precision = 2, scale = 15)
    private Double valorTotalIbsMun;
    @Column(name = "VALOR_TOT_IBS_UF", precision = 2, scale = 15)
    private Double valorTotalIbsUF;
    @Column(name = "BASE_CALCULO_CBS_IBS", precision = 2, scale = 15)
    private Double baseCalculoCbsIbs;

    /**
     * Seeds every non-null amount and percentage with 0.00 so that totals can be accumulated onto
     * them without null checks.
     */
    public NFCeTotalizadores() {
        this.valorTributosPrevistosEst = 0.00;
        this.valorTributosPrevistosFed = 0.00;
        this.valorTributosPrevistosMun = 0.00;
        this.baseCalculoICMS = 0.00;
        this.valorTotalICMS = 0.00;
        this.valorICMSDesonerado = 0.00;
        this.valorICMSFundoCombatePobreza = 0.00;
        this.valorTotalFundoCombatePobreza = 0.00;
        this.baseCalculoICMSST = 0.00;
        this.valorTotalICMSST = 0.00;
        this.valorTotalFundoCombatePobrezaST = 0.00;
        this.valorTotalFundoCombatePobrezaSTRetido = 0.00;
        this.valorTotalDosProdutosServicos = 0.00;

        this.valorTotalII = 0.00;
        this.valorTotalIPI = 0.00;
        this.valorTotalIPIDevolvido = 0.00;
        this.valorTotalPIS = 0.00;
        this.valorTotalCOFINS = 0.00;
        this.valorTotalNFe = 0.00;
        this.valorTotalTributos = 0.00;

        this.valorTotalFrete = 0.00;
        this.valorTotalSeguro = 0.00;
        this.valorTotalDesconto = 0.00;
        this.valorTotalDespAcessorias = 0.00;

        this.valorFreteInf = 0.00;
        this.valorSeguroInf = 0.00;
        this.valorDescontoInf = 0.00;
        this.valorDespAcessoriasInf = 0.00;

        this.percDescontoTotal = 0.00;
        this.percFreteTotal = 0.00;
        this.percDespAcessTotal = 0.00;
        this.percSeguroTotal = 0.00;

        this.percFreteInf = 0.00;
        this.percDescontoInf = 0.00;
        this.percSeguroInf = 0.00;
        this.percDespAcessInf = 0.00;

        this.valorTotalBruto = 0.00;

        // All four mode flags start as PERCENTUAL, so an untouched instance treats each entered
        // freight, insurance, discount and accessory value under that mode.
        this.percValorDesconto = EnumConstPercentualValor.PERCENTUAL.getValue();
        this.percValorDespAcess = EnumConstPercentualValor.PERCENTUAL.getValue();
        this.percValorFrete = EnumConstPercentualValor.PERCENTUAL.getValue();
        this.percValorSeguro = EnumConstPercentualValor.PERCENTUAL.getValue();


        this.valorTotalCbs = 0.00;
        this.valorTotalIbs = 0.00;
        this.valorTotalIbsMun = 0.00;
        this.valorTotalIbsUF = 0.00;
        this.valorTotalDoc = 0.00;
        this.baseCalculoCbsIbs = 0.00;


    }

    /**
     * Equality is decided by ToolBaseMethodsVO.equalsVO, which receives this and the other object.
     */
    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        // The text shows only the identifier, passed as the single argument for the "{0}" pattern.
        // No amounts appear in it.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        // The hash depends only on the identifier, which is assigned at persist time. An
        // instance's hash can therefore differ before and after saving.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

    /**
     * The setter stores the value with no rounding or null check, the same as the one Lombok would
     * otherwise generate.
     */
    public void setValorTotalDosProdutosServicos(Double valorTotalDosProdutosServicos) {
        this.valorTotalDosProdutosServicos = valorTotalDosProdutosServicos;
    }
}
