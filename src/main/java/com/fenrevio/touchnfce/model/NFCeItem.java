/*
 * Persists one line item of an NFCe as a JPA entity mapped to the NFCE_ITEM table. It holds
 * quantities, unit and total values, freight, insurance, discount and accessory-expense amounts in
 * several parallel percent/value sets, and links to the item's tax records and batch rows. Lombok
 * generates getters and most setters, and five fields have hand-written setters that only store
 * the value. The constructor seeds every non-nullable column so a fresh item can be saved without
 * setting each field. Tax rows and batch rows follow the item through cascades, while references
 * such as product, fiscal model or company have no cascade and are saved on their own.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.EnumConstPercentualValor;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoDesconto;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * The three unique constraints let each ICMS, PIS and COFINS row belong to at most one item, so
 * although those links are declared many-to-one they behave one-to-one. Pointing two items at the
 * same tax object fails on insert. IPI, CBS and IBS carry no such constraint here.
 */
@Entity
@Table(name = "NFCE_ITEM",
        uniqueConstraints = {
                @UniqueConstraint(name = "UK_NFCE_ITEM_ICMS", columnNames = {"id_icms"}),
                @UniqueConstraint(name = "UK_NFCE_ITEM_PIS", columnNames = {"id_pis"}),
                @UniqueConstraint(name = "UK_NFCE_ITEM_COFINS", columnNames = {"id_cofins"})})
public class NFCeItem implements Serializable {

    // Null on a new item and filled from the GEN_NFCE_ITEM sequence when the item is persisted;
    // hashCode and toString read only this value.
    @Getter
    @Setter
    @Id
    @Column(name = "ID_NFCE_ITEM", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_ITEM")
    private Long identificador;

    // No cascade is declared, so saving or deleting the item neither saves nor deletes the parent
    // NFCe.
    @Getter
    @Setter
    @ManyToOne
    @JoinColumn(name = "id_nfce", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_NFCE"))
    private NFCe nfce;

    @Getter
    @Setter
    @ManyToOne
    @JoinColumn(name = "id_grade_cor", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_GRADE_COR"))
    private GradeCor gradeCor;

    @Getter
    @Setter
    @ManyToOne
    @JoinColumn(name = "ID_PRODUTO", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_PRODUTO"))
    private Produto produto;

    @Getter
    @Setter
    @ManyToOne
    @JoinColumn(name = "ID_CFOP", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_CFOP"))
    private Cfop cfop;

    @Getter
    @Setter
    @Column(name = "QUANTIDADE_COMERCIAL", nullable = false, precision = 6, scale = 15)
    private Double quantidadeComercial;

    @Getter
    @Setter
    @Column(name = "QUANTIDADE_TRIBURARIA", nullable = false, precision = 6, scale = 15)
    private Double quantidadeTributaria;

    // Has no Lombok setter; the hand-written setValorUnitarioComercial at the end of the class
    // stores the value unchanged.
    @Getter
    @Column(name = "VALOR_UNITARIO_COMERCIAL", nullable = false, precision = 6, scale = 15)
    private Double valorUnitarioComercial;

    // Has no Lombok setter; setValorCusto below assigns it directly. The column is nullable, yet
    // the constructor still starts it at zero.
    @Getter
    @Column(name = "VALOR_CUSTO", precision = 6, scale = 15)
    private Double valorCusto;

    @Getter
    @Setter
    @Column(name = "VALOR_UNITARIO_TRIBUTADO", nullable = false, precision = 6, scale = 15)
    private Double valorUnitarioTributario;

    @Getter
    @Setter
    @Column(name = "VALOR_TOTAL", nullable = false, precision = 2, scale = 15)
    private Double valorTotal;

    @Getter
    @Setter
    @Column(name = "VALOR_TOTAL_BRUTO", nullable = false, precision = 2, scale = 15)
    private Double valorTotalBruto;

    @Getter
    @Setter
    @Column(name = "COMPOE_TOTAL", nullable = false)
    private Short compoeTotal;

    @Getter
    @Setter
    @Column(name = "NUMERO_ITEM", nullable = false)
    private Integer numeroItem;

    // Cascade ALL with eager fetch: persisting, merging or removing the item does the same to its
    // ICMS row, and loading the item loads the ICMS row with it. The same holds for pis, cofins,
    // ipi, cbs and ibs.
    @Getter
    @Setter
    @ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_ICMS", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_ICMS"))
    private NFCeItemICMS icms;

    @Getter
    @Setter
    @ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_PIS", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_PIS"))
    private NFCeItemPis pis;

    @Getter
    @Setter
    @ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_COFINS", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_COFINS"))
    private NFCeItemCofins cofins;

    @Getter
    @Setter
    @ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_IPI", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_IPI"))
    private NFCeItemIpi ipi;

    @Getter
    @Setter
    @Column(name = "inf_adicional_prod", length = 500)
    private String infAdicionalProd;

    @Getter
    @Setter
    @Column(name = "PERCENTUAL_FRETE", nullable = false)
    private Double percentualFrete;

    @Getter
    @Setter
    @Column(name = "VALOR_FRETE", nullable = false, precision = 2, scale = 15)
    private Double valorFrete;

    @Getter
    @Setter
    @Column(name = "PERCENTUAL_SEGURO", nullable = false)
    private Double percentualSeguro;

    @Getter
    @Setter
    @Column(name = "VALOR_SEGURO", nullable = false, precision = 2, scale = 15)
    private Double valorSeguro;

    @Getter
    @Setter
    @Column(name = "PERCENTUAL_DESCONTO", nullable = false)
    private Double percentualDesconto;

    // Has no Lombok setter; the hand-written setValorDesconto stores the value without touching
    // percentualDesconto or any other discount field.
    @Getter
    @Column(name = "VALOR_DESCONTO", nullable = false, precision = 2, scale = 15)
    private Double valorDesconto;

    // Both promotional discount columns are nullable and the constructor leaves them unset, so on
    // a new item they read null rather than zero.
    @Getter
    @Setter
    @Column(name = "PERC_DESCONTO_PROMOCAO", nullable = true)
    private Double percentualDescontoPromocional;

    @Getter
    @Setter
    @Column(name = "VALOR_DESCONTO_PROMOCAO", nullable = true, precision = 2, scale = 15)
    private Double valorDescontoPromocional;

    @Getter
    @Setter
    @Column(name = "PERCENTUAL_DESP_ACESS", nullable = false)
    private Double percentualDespAcess;

    @Getter
    @Setter
    @Column(name = "VALOR_DESP_ACESSORIAS", nullable = false, precision = 2, scale = 15)
    private Double valorDespesasAcessorias;

    // A Short code from EnumConstPercentualValor; the constructor sets it to PERCENTUAL, as it
    // does for percValorSeguro, percValorDesconto and percValorDespAcess.
    @Getter
    @Setter
    @Column(name = "perc_valor_frete", nullable = false)
    private Short percValorFrete;

    @Getter
    @Setter
    @Column(name = "PERCENTUAL_FRETE_INF", nullable = false)
    private Double percentualFreteInf;

    @Getter
    @Setter
    @Column(name = "VALOR_FRETE_INF", nullable = false, precision = 2, scale = 15)
    private Double valorFreteInf;

    @Getter
    @Setter
    @Column(name = "perc_valor_seguro", nullable = false)
    private Short percValorSeguro;

    @Getter
    @Setter
    @Column(name = "PERCENTUAL_SEGURO_INF", nullable = false)
    private Double percentualSeguroInf;

    @Getter
    @Setter
    @Column(name = "VALOR_SEGURO_INF", nullable = false, precision = 2, scale = 15)
    private Double valorSeguroInf;

    @Getter
    @Setter
    @Column(name = "perc_valor_desconto", nullable = false)
    private Short percValorDesconto;

    @Getter
    @Setter
    @Column(name = "PERCENTUAL_DESCONTO_INF", nullable = false)
    private Double percentualDescontoInf;

    @Getter
    @Setter
    @Column(name = "VALOR_DESCONTO_INF", nullable = false, precision = 2, scale = 15)
    private Double valorDescontoInf;

    @Getter
    @Setter
    @Column(name = "perc_valor_desp_acess", nullable = false)
    private Short percValorDespAcess;

    @Getter
    @Setter
    @Column(name = "PERCENTUAL_DESP_ACESS_INF", nullable = false)
    private Double percentualDespAcessInf;

    @Getter
    @Setter
    @Column(name = "VALOR_DESP_ACESSORIAS_INF", nullable = false, precision = 2, scale = 15)
    private Double valorDespesasAcessoriasInf;

    @Getter
    @Setter
    @Column(name = "PERCENTUAL_FRETE_RAT", nullable = false)
    private Double percentualFreteRat;

    @Getter
    @Setter
    @Column(name = "VALOR_FRETE_RAT", nullable = false, precision = 2, scale = 15)
    private Double valorFreteRat;

    @Getter
    @Setter
    @Column(name = "PERCENTUAL_SEGURO_RAT", nullable = false)
    private Double percentualSeguroRat;

    @Getter
    @Setter
    @Column(name = "VALOR_SEGURO_RAT", nullable = false, precision = 2, scale = 15)
    private Double valorSeguroRat;

    @Getter
    @Setter
    @Column(name = "PERCENTUAL_DESCONTO_RAT", nullable = false)
    private Double percentualDescontoRat;

    @Getter
    @Setter
    @Column(name = "VALOR_DESCONTO_RAT", nullable = false, precision = 2, scale = 15)
    private Double valorDescontoRat;

    @Getter
    @Setter
    @Column(name = "PERCENTUAL_DESP_ACESS_RAT", nullable = false)
    private Double percentualDespAcessRat;

    @Getter
    @Setter
    @Column(name = "VALOR_DESP_ACESSORIAS_RAT", nullable = false, precision = 2, scale = 15)
    private Double valorDespesasAcessoriasRat;

    @Getter
    @Setter
    @Column(name = "NUMERO_PEDIDO_CLIENTE", length = 15)
    private String numeroPedidoCliente;

    // Has no Lombok setter; setStatus stores the value as given. The constructor starts both
    // status and statusOriginal at 1, and nothing in this class keeps them in step afterwards.
    @Getter
    @Column(name = "STATUS", nullable = false)
    private Short status;

    @Getter
    @Setter
    @Column(name = "STATUS_ORIGINAL")
    private Short statusOriginal;

    @Getter
    @Setter
    @Column(name = "NUMERO_PED_ITEM_CLIENTE")
    private Integer numeroPedidoItemCliente;

    @Getter
    @Setter
    @Column(name = "VALOR_TOTAL_TRIBUTOS", nullable = false, precision = 2, scale = 15)
    private Double valorTotalTributos;

    // The per-sphere forecast tax values are nullable and not defaulted, so they stay null on a
    // new item, unlike the matching percentage fields below, which start at zero.
    @Getter
    @Setter
    @Column(name = "VR_TRIBUTOS_PREV_EST", precision = 2, scale = 15)
    private Double valorTributosPrevistosEst;

    @Getter
    @Setter
    @Column(name = "VR_TRIBUTOS_PREV_FED", precision = 2, scale = 15)
    private Double valorTributosPrevistosFed;

    @Getter
    @Setter
    @Column(name = "VR_TRIBUTOS_PREV_MUN", precision = 2, scale = 15)
    private Double valorTributosPrevistosMun;

    @Getter
    @Setter
    @ManyToOne
    @JoinColumn(name = "ID_MODELO_FISCAL", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_MOD_FISCAL"))
    private ModeloFiscal modeloFiscal;

    @Getter
    @Setter
    @ManyToOne
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_PAR_T_CBS_IBS"))
    private ParamTribCbsIbsClass paramTribCbsIbsClass;

    @Getter
    @Setter
    @Column(name = "CODIGO_BARRAS", length = 30)
    private String codigoBarras;

    @Getter
    @Setter
    @Column(name = "CODIGO_BARRAS_TRIBUTAVEL", length = 30)
    private String codigoBarrasTributavel;

    // Has no Lombok setter; setPercentualComissao is the only writer, and the constructor calls it
    // with zero.
    @Getter
    @Column(name = "PERCENTUAL_COMISSAO", precision = 2, scale = 15)
    private Double percentualComissao;

    @Getter
    @Setter
    @ManyToOne
    @JoinColumn(name = "ID_REPRESENTANTE", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_REPRESENTANTE"))
    private Representante representante;

    @Getter
    @Setter
    @Column(name = "PERC_TRIBUTOS_PREVISTOS", precision = 2, scale = 15)
    private Double percTributosPrevistos;

    @Getter
    @Setter
    @Column(name = "PERC_TRIBUTOS_PREV_EST", precision = 2, scale = 15)
    private Double percTributosPrevistosEst;

    @Getter
    @Setter
    @Column(name = "PERC_TRIBUTOS_PREV_FED", precision = 2, scale = 15)
    private Double percTributosPrevistosFed;

    @Getter
    @Setter
    @Column(name = "PERC_TRIBUTOS_PREV_MUN", precision = 2, scale = 15)
    private Double percTributosPrevistosMun;

    @Getter
    @Setter
    @ManyToOne
    @JoinColumn(name = "id_usuario_cancelamento", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_USUARIO_CANC"))
    private Usuario usuarioCancelamento;

    // Only REFRESH cascades, so saving or deleting the item leaves the pre-abastecimento row as it
    // is. The unique join column lets one pre-abastecimento be linked to at most one item, and
    // eager fetch loads it together with the item.
    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.REFRESH)
    @JoinColumn(name = "id_pre_Abastecimento", unique = true, foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_PRE_ABAST"))
    private NFCePreAbastecimento preAbastecimento;

    @Getter
    @Setter
    @ManyToOne
    @JoinColumn(name = "id_centro_Estoque", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_CENTRO_ESTOQUE"))
    private CentroEstoque centroEstoque;

    // Starts at 0.0 through the field initializer, which runs before the constructor body; for
    // loaded rows the stored value then replaces it.
    @Getter
    @Setter
    @Column(name = "valor_Partida", precision = 2, scale = 15)
    private Double valorPartida = 0.0;

    @Getter
    @Setter
    @ManyToOne
    @JoinColumn(name = "id_unidade_Medida_Trib", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_UNID_MED"))
    private UnidadeMedida unidadeMedidaTrib;

    // Starts at 1.0 rather than zero, unlike the other numeric defaults in this class.
    @Getter
    @Setter
    @Column(name = "fator_Conversao", precision = 4, scale = 15)
    private Double fatorConversao = 1.0;

    @Getter
    @Setter
    @Column(name = "tipo_Desconto")
    private Short tipoDesconto;

    @Getter
    @Setter
    @Column(name = "movimentacao_Fisica")
    private Short movimentacaoFisica;

    // The only association here whose join column names no foreign key constraint.
    @Getter
    @Setter
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    private Empresa empresa;

    @Getter
    @Setter
    @Column(name = "SERIAL_FOR_SINC")
    private String serialForSinc;

    @Getter
    @Setter
    @Column(name = "CODIGO_BARRAS_PESAVEL")
    private Short codigoBarrasPesavel;

    @Getter
    @Setter
    @Column(name = "NR_LOTE_FABRICACAO", length = 100)
    private String nrLoteFabricacao;

    @Getter
    @Setter
    @Column(name = "DATA_FABRICACAO")
    private Date dataFabricacao;

    @Getter
    @Setter
    @Column(name = "DATA_VALIDADE")
    private Date dataValidade;

    // mappedBy "item" means the link column is written from NFCeItemLote's item field, so a lote
    // added to this list must also point back to this item to be stored against it. orphanRemoval
    // deletes a lote removed from the list at flush time. SUBSELECT loads the lotes of every item
    // returned by the same query with one extra select when the first collection is read.
    @Getter
    @Setter
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "item", cascade = CascadeType.ALL, orphanRemoval = true)
    @Fetch(FetchMode.SUBSELECT)
    private List<NFCeItemLote> lotes;

    @Getter
    @Setter
    @ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_CBS", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_CBS"))
    private NFCeItemCbs cbs;

    @Getter
    @Setter
    @ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_IBS", foreignKey = @ForeignKey(name = "FK_NFCE_ITEM_IBS"))
    private NFCeItemIbs ibs;

    @Getter
    @Setter
    @Column(name = "VALOR_TOTAL_ITEM_DOC", precision = 2, scale = 15)
    private Double valorTotalItemDoc;

    // Also runs when the provider builds an entity for a loaded row, after which the stored values
    // replace these defaults, so the defaults only matter for items created in code. Each column
    // declared nullable = false gets a value here, so a new item can be inserted without further
    // setup.
    public NFCeItem() {
        // Every new item starts as number 1 and nothing here renumbers it, so several items built
        // for one NFCe all read 1 until the caller sets them.
        numeroItem = 1;
        // codigoBarrasPesavel and movimentacaoFisica start at 0, while compoeTotal starts at 1.
        codigoBarrasPesavel = (short) 0;
        compoeTotal = (short) 1;
        movimentacaoFisica = (short) 0;
        status = (short) 1;
        statusOriginal = (short) 1;
        valorTotal = 0.00;
        valorTotalBruto = 0.00;
        valorTotalTributos = 0.00;
        valorUnitarioComercial = 0.00;
        valorUnitarioTributario = 0.00;
        quantidadeComercial = 0.00;
        quantidadeTributaria = 0.00;
        valorCusto = 0.00;
        valorDesconto = 0.00;
        valorFrete = 0.00;
        valorDespesasAcessorias = 0.00;
        valorSeguro = 0.00;
        // Calling the setter gives the same result as direct assignment, since
        // setPercentualComissao only stores its argument.
        setPercentualComissao(0.00);
        valorDescontoRat = 0.00;
        valorFreteRat = 0.00;
        valorDespesasAcessoriasRat = 0.00;
        valorSeguroRat = 0.00;
        percentualDesconto = 0.00;
        percentualDespAcess = 0.00;
        percentualFrete = 0.00;
        percentualSeguro = 0.00;
        percentualDescontoRat = 0.00;
        percentualDespAcessRat = 0.00;
        percentualFreteRat = 0.00;
        percentualSeguroRat = 0.00;
        valorDescontoInf = 0.00;
        valorDespesasAcessoriasInf = 0.00;
        valorFreteInf = 0.00;
        valorSeguroInf = 0.00;
        percentualDescontoInf = 0.00;
        percentualDespAcessInf = 0.00;
        percentualFreteInf = 0.00;
        percentualSeguroInf = 0.00;
        percTributosPrevistos = 0.00;
        percTributosPrevistosEst = 0.00;
        percTributosPrevistosFed = 0.00;
        percTributosPrevistosMun = 0.00;
        // All four percent-or-value selectors start at PERCENTUAL, and the discount type starts at
        // SEM_DESCONTO_ACRESCIMO, so a new item begins with no discount or surcharge type chosen.
        percValorDesconto = EnumConstPercentualValor.PERCENTUAL.getValue();
        percValorDespAcess = EnumConstPercentualValor.PERCENTUAL.getValue();
        percValorFrete = EnumConstPercentualValor.PERCENTUAL.getValue();
        percValorSeguro = EnumConstPercentualValor.PERCENTUAL.getValue();
        tipoDesconto = EnumConstNFCeTipoDesconto.SEM_DESCONTO_ACRESCIMO.getValue();
        // Starts as an empty list so code can add lotes to a new item without a null check; for a
        // loaded item the provider replaces it with its own collection.
        lotes = new ArrayList<>();
        valorTotalItemDoc = 0.00;
    }

    // Written by hand in place of a Lombok setter; it stores the value with no range or null
    // check, so a null percentage is accepted.
    public void setPercentualComissao(Double percentualComissao) {
        this.percentualComissao = percentualComissao;
    }

    // Stores the amount only; no percentage or total is recalculated when the discount changes.
    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    // Delegated to ToolBaseMethodsVO.equalsVO, while hashCode uses only the identifier; a change
    // to either method should be checked against the other so that equal items keep hashing alike.
    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Reads only getIdentificador, so printing an item does not load lotes or other lazy
        // associations; for a new unsaved item the identifier passed in is null.
        return ToolBaseMethodsVO.toString("{0}",
                new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        // The only hash input is the identifier, which goes from null to a sequence value on
        // persist, so an item put into a hash-based collection before saving may be stored under a
        // different hash than it has afterwards.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

    // Stores the status as given, with no check against statusOriginal or the allowed codes.
    public void setStatus(Short status) {
        this.status = status;
    }

    // Plain store; a null cost is accepted here because the VALOR_CUSTO column allows null.
    public void setValorCusto(Double valorCusto) {
        this.valorCusto = valorCusto;
    }

    // Plain store; valorTotal and the tributary unit value are not recalculated from the new unit
    // price.
    public void setValorUnitarioComercial(Double valorUnitarioComercial) {
        this.valorUnitarioComercial = valorUnitarioComercial;
    }
}
