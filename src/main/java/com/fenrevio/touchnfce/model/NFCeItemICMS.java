/*
 * JPA entity holding one row of table NFCE_ITEM_ICMS: a generated numeric key, three lazily loaded
 * many-to-one links, and a long run of Double amounts, rates and percentages named after ICMS
 * values. Lombok generates a getter per annotated field, while every setter is written by hand and
 * only assigns. Field initializers and the constructor give every Double a starting value of 0.0,
 * so a new instance has no null number until a setter or a loaded row puts one there. Identity is
 * kept narrow: hashCode and toString use only identificador, and equals is handed whole to
 * ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;

@Entity
@Table(name = "NFCE_ITEM_ICMS")
public class NFCeItemICMS {

    /**
     * The key comes from generator "sequence", backed by database sequence GEN_NFCE_ITEM_ICMS, and
     * is filled in by the persistence provider on persist; until then it stays null unless
     * setIdentificador was called, so hashCode and toString of an unsaved instance rest on null.
     */
    @Getter
    @Id
    @Column(name = "ID_NFCE_ITEM_ICMS", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_ITEM_ICMS")
    private Long identificador;
    /**
     * LAZY means the linked row is fetched on first access rather than with this row; the
     * constructor leaves the link null, and the join column accepts null by JPA default.
     */
    @Getter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_incidencia_icms", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_ICMS_INC_ICMS"))
    private IncidenciaIcms incidenciaIcms;
    @Getter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_modalidade_icms", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_ICMS_MOD_ICMS"))
    private ModalidadeIcms modalidadeIcms;

    /**
     * Each Double below starts at 0.0 on construction, but a row loaded with NULL in a column sets
     * that field to null, so readers of persisted entities should not assume a number.
     */
    @Getter
    @Column(name = "ALIQUOTA_ICMS", precision = 2, scale = 15)
    private Double aliquotaIcms;

    @Getter
    @Column(name = "PERC_RED_BC_ICMS", precision = 2, scale = 15)
    private Double percRedBCIcms;

    @Getter
    @Column(name = "PERC_DIFERIMENTO", precision = 2, scale = 15)
    private Double percDiferimento;

    @Getter
    @Column(name = "ALIQUOTA_ICMS_F_COMB_POB", precision = 2, scale = 15)
    private Double aliquotaIcmsFundoCombPobreza;

    @Getter
    @Column(name = "VALOR_ICMS_TRIBUTADO", precision = 2, scale = 15)
    private Double valorIcmsTributado;

    @Getter
    @Column(name = "VALOR_ICMS_ISENTO", precision = 2, scale = 15)
    private Double valorIcmsIsento;

    @Getter
    @Column(name = "VALOR_ICMS_OUTROS", precision = 2, scale = 15)
    private Double valorIcmsOutros;

    @Getter
    @Column(name = "VALOR_ICMS", precision = 2, scale = 15)
    private Double valorIcms;

    @Getter
    @Column(name = "VALOR_ICMS_OPERACAO", precision = 2, scale = 15)
    private Double valoricmsOperacao;

    @Getter
    @Column(name = "VALOR_ICMS_DIFERIMENTO", precision = 2, scale = 15)
    private Double valorIcmsDiferimento;

    @Getter
    @Column(name = "VALOR_ICMS_DESONERADO", precision = 2, scale = 15)
    private Double valorIcmsDesonerado;

    @Getter
    @Column(name = "VALOR_ICMS_FUNDO_COMB_POB", precision = 2, scale = 15)
    private Double valorIcmsFundoCombPobreza;

    @Getter
    @Column(name = "VALOR_BC_ICMS", precision = 2, scale = 15)
    private Double valorBcCalculoIcms;

    @Getter
    @Column(name = "VALOR_BC_ICMS_FUNDO_C_POB", precision = 2, scale = 15)
    private Double valorBcCalculoIcmsFundoCombPobreza;

    @Getter
    @Column(name = "VALOR_ICMS_RETIDO", precision = 2, scale = 15)
    private Double valorIcmsStRetido;

    @Getter
    @Column(name = "ALIQUOTA_ICMS_ST_RET", precision = 2, scale = 15)
    private Double aliquotaIcmsSTRetido;

    @Getter
    @Column(name = "VALOR_BC_ICMS_ST_RET", precision = 2, scale = 15)
    private Double valorBcCalculoIcmsStRetido;

    /**
     * Same lazy loading as the other two links; this one also starts null and is set only through
     * setMotivoDesoneracaoIcms.
     */
    @Getter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_motivo_desoneracao", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_ICMS_MOT_DES_ICMS"))
    private MotivoDesoneracaoIcms motivoDesoneracaoIcms;

    @Getter
    @Column(name = "ALIQUOTA_ICMS_SIMPLES", precision = 2, scale = 15)
    private Double aliquotaIcmsSimples;

    /**
     * Despite the field name, this value is stored in column PERC_RED_BC_ICMS_SIMPLES, so anything
     * reading that column sees what setValorIcmsSimples wrote.
     */
    @Getter
    @Column(name = "PERC_RED_BC_ICMS_SIMPLES", precision = 2, scale = 15)
    private Double valorIcmsSimples;

    /**
     * These two fields get their 0.0 from the initializer instead of the constructor; initializers
     * run before the constructor body, so the result is the same as for the other Doubles.
     */
    @Getter
    @Column(name = "VALOR_UNID_ICMS_ST_RET_ANT", precision = 2, scale = 15)
    private Double valorUnidIcmsSTRetAnt = 0.0;

    @Getter
    @Column(name = "VALOR_UNID_BC_ICMS_ST_RET_ANT", precision = 2, scale = 15)
    private Double valorUnidBCIcmsSTRetAnt = 0.0;

    @Getter
    @Column(name = "VR_NAO_TRIB_ICMS", precision = 15, scale = 2)
    private Double vrNaoTribIcms;

    @Getter
    @Column(name = "QTDE_BC_ICMS_MONO_RET_ANT", precision = 2, scale = 15)
    private Double qtdeBCIcmsMonoRetAnt;

    @Getter
    @Column(name = "ALIQUOTA_AD_REM_MONO_RET_ANT", precision = 2, scale = 15)
    private Double aliquotaAdRemIcmsRetAnt;

    @Getter
    @Column(name = "VALOR_ICMS_MONO_RET_ANT", precision = 2, scale = 15)
    private Double valorIcmsMonoRetAnt;

    /**
     * Zeroes every Double the initializers do not cover, leaving only the key and the three links
     * null; a caller that fills just a few values still saves 0.0 rather than NULL in the rest.
     */
    public NFCeItemICMS() {
        this.valorBcCalculoIcms = 0.0;
        this.valorBcCalculoIcmsFundoCombPobreza = 0.0;
        this.valorBcCalculoIcmsStRetido = 0.0;
        this.valorIcms = 0.0;
        this.valorIcmsDesonerado = 0.0;
        this.valorIcmsDiferimento = 0.0;
        this.valorIcmsFundoCombPobreza = 0.0;
        this.valorIcmsIsento = 0.0;
        this.valorIcmsOutros = 0.0;
        this.valorIcmsStRetido = 0.0;
        this.valorIcmsTributado = 0.0;
        this.valoricmsOperacao = 0.0;
        this.aliquotaIcms = 0.0;
        this.aliquotaIcmsFundoCombPobreza = 0.0;
        this.aliquotaIcmsSTRetido = 0.0;
        this.percDiferimento = 0.0;
        this.percRedBCIcms = 0.0;
        this.aliquotaIcmsSimples = 0.0;
        this.valorIcmsSimples = 0.0;
        this.vrNaoTribIcms = 0.0;
        this.qtdeBCIcmsMonoRetAnt = 0.0;
        this.aliquotaAdRemIcmsRetAnt = 0.0;
        this.valorIcmsMonoRetAnt = 0.0;
    }

    /**
     * No field is compared here: the whole decision, including how a null or a different type for
     * other is treated, belongs to ToolBaseMethodsVO.equalsVO.
     */
    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    /**
     * The pattern gets a single argument, the key, so two rows with different amounts but the same
     * identificador render alike, and an unsaved entity renders from null.
     */
    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    /**
     * The key is the only input, so changing amounts or links never changes the hash, while
     * assigning the key on persist or through setIdentificador is the one change that can move an
     * instance already placed in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

    /**
     * Setters do no checks: null is accepted and replaces the 0.0 default, and a manual key here
     * competes with the sequence value the provider would assign.
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    public void setModalidadeIcms(ModalidadeIcms modalidadeIcms) {
        this.modalidadeIcms = modalidadeIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public void setPercRedBCIcms(Double percRedBCIcms) {
        this.percRedBCIcms = percRedBCIcms;
    }

    public void setPercDiferimento(Double percDiferimento) {
        this.percDiferimento = percDiferimento;
    }

    public void setAliquotaIcmsFundoCombPobreza(Double aliquotaIcmsFundoCombPobreza) {
        this.aliquotaIcmsFundoCombPobreza = aliquotaIcmsFundoCombPobreza;
    }

    public void setValorIcmsTributado(Double valorIcmsTributado) {
        this.valorIcmsTributado = valorIcmsTributado;
    }

    public void setValorIcmsIsento(Double valorIcmsIsento) {
        this.valorIcmsIsento = valorIcmsIsento;
    }

    public void setValorIcmsOutros(Double valorIcmsOutros) {
        this.valorIcmsOutros = valorIcmsOutros;
    }

    public void setValorIcms(Double valorIcms) {
        this.valorIcms = valorIcms;
    }

    /**
     * The lowercase "icms" in the name matches the field valoricmsOperacao, so property-based
     * tools see valoricmsOperacao, not valorIcmsOperacao.
     */
    public void setValoricmsOperacao(Double valoricmsOperacao) {
        this.valoricmsOperacao = valoricmsOperacao;
    }

    public void setValorIcmsDiferimento(Double valorIcmsDiferimento) {
        this.valorIcmsDiferimento = valorIcmsDiferimento;
    }

    public void setValorIcmsDesonerado(Double valorIcmsDesonerado) {
        this.valorIcmsDesonerado = valorIcmsDesonerado;
    }

    public void setValorIcmsFundoCombPobreza(Double valorIcmsFundoCombPobreza) {
        this.valorIcmsFundoCombPobreza = valorIcmsFundoCombPobreza;
    }

    public void setValorBcCalculoIcms(Double valorBcCalculoIcms) {
        this.valorBcCalculoIcms = valorBcCalculoIcms;
    }

    public void setValorBcCalculoIcmsFundoCombPobreza(Double valorBcCalculoIcmsFundoCombPobreza) {
        this.valorBcCalculoIcmsFundoCombPobreza = valorBcCalculoIcmsFundoCombPobreza;
    }

    public void setValorIcmsStRetido(Double valorIcmsStRetido) {
        this.valorIcmsStRetido = valorIcmsStRetido;
    }

    public void setAliquotaIcmsSTRetido(Double aliquotaIcmsSTRetido) {
        this.aliquotaIcmsSTRetido = aliquotaIcmsSTRetido;
    }

    public void setValorBcCalculoIcmsStRetido(Double valorBcCalculoIcmsStRetido) {
        this.valorBcCalculoIcmsStRetido = valorBcCalculoIcmsStRetido;
    }

    public void setMotivoDesoneracaoIcms(MotivoDesoneracaoIcms motivoDesoneracaoIcms) {
        this.motivoDesoneracaoIcms = motivoDesoneracaoIcms;
    }

    public void setAliquotaIcmsSimples(Double aliquotaIcmsSimples) {
        this.aliquotaIcmsSimples = aliquotaIcmsSimples;
    }

    /**
     * Writes the field mapped to column PERC_RED_BC_ICMS_SIMPLES, as noted at the field.
     */
    public void setValorIcmsSimples(Double valorIcmsSimples) {
        this.valorIcmsSimples = valorIcmsSimples;
    }

    public void setValorUnidIcmsSTRetAnt(Double valorUnidIcmsSTRetAnt) {
        this.valorUnidIcmsSTRetAnt = valorUnidIcmsSTRetAnt;
    }

    public void setValorUnidBCIcmsSTRetAnt(Double valorUnidBCIcmsSTRetAnt) {
        this.valorUnidBCIcmsSTRetAnt = valorUnidBCIcmsSTRetAnt;
    }

    public void setVrNaoTribIcms(Double vrNaoTribIcms) {
        this.vrNaoTribIcms = vrNaoTribIcms;
    }

    /**
     * This setter and the two after it cover the three values whose names end in RetAnt; all three
     * start at 0.0 from the constructor.
     */
    public void setQtdeBCIcmsMonoRetAnt(Double qtdeBCIcmsMonoRetAnt) {
        this.qtdeBCIcmsMonoRetAnt = qtdeBCIcmsMonoRetAnt;
    }

    public void setAliquotaAdRemIcmsRetAnt(Double aliquotaAdRemIcmsRetAnt) {
        this.aliquotaAdRemIcmsRetAnt = aliquotaAdRemIcmsRetAnt;
    }

    public void setValorIcmsMonoRetAnt(Double valorIcmsMonoRetAnt) {
        this.valorIcmsMonoRetAnt = valorIcmsMonoRetAnt;
    }

}
