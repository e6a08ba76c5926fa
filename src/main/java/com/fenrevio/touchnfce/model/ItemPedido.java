/*
 * JPA entity for one line of an order, stored in ITEM_PEDIDO. It holds the line's unit price,
 * quantity, discount, freight, insurance, accessory expense, commission and tax-related values. It
 * links to the product, unit of measure, stock center, fiscal model, CBS/IBS tax parameter and
 * parent Pedido, and owns a list of GradeItemPedido children. Lombok generates the accessors. The
 * constructor fills every non-null column except the id, so a new item can be persisted before
 * each value is set. Equality and hashing are keyed on the generated id.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstTipoTabelaPreco;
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

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "ITEM_PEDIDO")
@Getter
@Setter
public class ItemPedido implements Serializable {

    /**
     * Stays null until the entity is persisted, when it is drawn from the GEN_ITEM_PEDIDO sequence
     * through the generator named "sequence"; equals, hashCode and toString all depend on this
     * value.
     */
    @Id
    @Column(name = "ID_ITEM_PEDIDO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_PEDIDO")
    private Long identificador;

    /**
     * Unit-level values such as this one, cost and commission percentages are mapped with six
     * decimal places, while line totals and charge amounts use two.
     */
    @Column(name = "valor_unitario", nullable = false, precision = 15, scale = 6)
    private Double valorUnitario;

    /**
     * The desc_trib columns are nullable in the table, yet the constructor still sets them to zero
     * so new items start with numeric values.
     */
    @Column(name = "valor_unitario_desc_trib", precision = 15, scale = 6)
    private Double valorUnitarioDescTrib;

    @Column(name = "valor_frete", nullable = false, precision = 15, scale = 2)
    private Double valorFrete;

    @Column(name = "valor_desconto", nullable = false, precision = 15, scale = 2)
    private Double valorDesconto;

    /**
     * Left null by the constructor, unlike most numeric fields, so code reading either promotional
     * field must handle null.
     */
    @Column(name = "PERC_DESCONTO_PROMOCAO", nullable = true)
    private Double percDescontoPromocional;

    @Column(name = "VALOR_DESCONTO_PROMOCAO", nullable = true, precision = 2, scale = 15)
    private Double valorDescontoPromocional;

    @Column(name = "valor_total_bruto", nullable = false, precision = 15, scale = 2)
    private Double valorTotalBruto;

    @Column(name = "valor_total_bruto_desc_Trib", precision = 15, scale = 2)
    private Double valorTotalBrutoDescTrib;

    @Column(name = "valor_total", nullable = false, precision = 15, scale = 2)
    private Double valorTotal;

    @Column(name = "valor_total_desc_trib", precision = 15, scale = 2)
    private Double valorTotalDescTrib;

    @Column(name = "perc_comissao", nullable = false, precision = 15, scale = 6)
    private Double percComissao;

    @Column(name = "perc_desconto", nullable = false, precision = 15, scale = 2)
    private Double percDesconto;

    @Column(name = "perc_frete", nullable = false, precision = 15, scale = 2)
    private Double percFrete;

    @Column(name = "perc_despesa_acessoria", nullable = false, precision = 15, scale = 2)
    private Double percDespesaAcessoria;

    @Column(name = "perc_seguro", nullable = false, precision = 15, scale = 2)
    private Double percSeguro;

    @Column(name = "valor_despesa_acessoria", nullable = false, precision = 15, scale = 2)
    private Double valorDespesaAcessoria;

    @Column(name = "valor_seguro", nullable = false, precision = 15, scale = 2)
    private Double valorSeguro;

    @Column(name = "valor_sugerido", nullable = false, precision = 15, scale = 2)
    private Double valorSugerido;

    @Column(name = "valor_minimo", nullable = false, precision = 15, scale = 2)
    private Double valorMinimo;

    @Column(name = "valor_maximo", nullable = false, precision = 15, scale = 2)
    private Double valorMaximo;

    @Column(name = "valor_custo", nullable = false, precision = 15, scale = 6)
    private Double valorCusto;

    @Column(name = "valor_desc_trib", precision = 15, scale = 6)
    private Double valorDescTrib;

    @Column(name = "perc_desc_trib", precision = 15, scale = 6)
    private Double percDescTrib;

    /**
     * Lazy associations load as proxies, so reading them after the Hibernate session closes can
     * raise LazyInitializationException.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_modelo_fiscal", foreignKey = @ForeignKey(name = "FK_ITEM_PEDIDO_MOD_FISCAL"))
    private ModeloFiscal modeloFiscal;

    /**
     * No fetch type is given, so the JPA default for ManyToOne applies and this parameter loads
     * eagerly with the item.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS", foreignKey = @ForeignKey(name = "FK_ITEM_PEDIDO_PAR_T_CBS_IBS"))
    private ParamTribCbsIbsClass paramTribCbsIbsClass;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_centro_estoque", foreignKey = @ForeignKey(name = "FK_ITEM_PEDIDO_centro_est"))
    private CentroEstoque centroEstoque;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_produto", foreignKey = @ForeignKey(name = "FK_ITEM_PEDIDO_PRODUTO"))
    private Produto produto;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_unidade_medida", foreignKey = @ForeignKey(name = "FK_ITEM_PEDIDO_UNID_MEDIDA"))
    private UnidadeMedida unidadeMedida;

    /**
     * Zero on a new item.
     */
    @Column(name = "quantidade_total", nullable = false)
    private Double quantidadeTotal;

    /**
     * GradeItemPedido.itemPedido owns the join. Cascade ALL with orphanRemoval deletes a grade row
     * when it leaves this list. Change the list in place rather than replacing it, because
     * Hibernate tracks the collection instance. SUBSELECT fetches the grades of all loaded items
     * in one extra query.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "itemPedido", cascade = CascadeType.ALL, orphanRemoval = true)
    @Fetch(FetchMode.SUBSELECT)
    private List<GradeItemPedido> gradeItemPedido;

    /**
     * Starts at 1 rather than 0, unlike the other numeric fields.
     */
    @Column(name = "fator_conversao", nullable = false, precision = 15, scale = 6)
    private Double fatorConversao;

    @Column(name = "info_adicional_item", length = 500)
    private String infoAdicionalItem;

    @Column(name = "info_adicional_item_aux", length = 500)
    private String infoAdicionalItemAux;

    /**
     * Defaulted by its field initializer, not by the constructor.
     */
    @Column(name = "nr_item_pedido", nullable = false)
    private Long nrItemPedido = 1L;

    @Column(name = "nr_sequencial", nullable = false)
    private Integer nrSequencial;

    /**
     * The four *Item flags start at 0 and the four tipo* codes below start at 1; their meanings
     * are defined outside this class.
     */
    @Column(name = "desconto_item", nullable = false)
    private Short descontoItem;

    @Column(name = "desp_acess_item", nullable = false)
    private Short despAcessItem;

    @Column(name = "seguro_item", nullable = false)
    private Short seguroItem;

    @Column(name = "frete_item", nullable = false)
    private Short freteItem;

    @Column(name = "tipo_desconto", nullable = false)
    private Short tipoDesconto;

    @Column(name = "tipo_frete", nullable = false)
    private Short tipoFrete;

    @Column(name = "tipo_seguro", nullable = false)
    private Short tipoSeguro;

    @Column(name = "tipo_desp_acessoria", nullable = false)
    private Short tipoDespAcessoria;

    @Column(name = "nr_pedido", length = 100)
    private String nrPedido;

    @Column(name = "tipo_tab_preco", nullable = false)
    private Short tipoTabPreco;

    @Column(name = "perc_comissao_min", nullable = false, precision = 15, scale = 6)
    private Double percComissaoMin;

    @Column(name = "perc_comissao_max", nullable = false, precision = 15, scale = 6)
    private Double percComissaoMax;

    /**
     * Owning side of the id_pedido foreign key, so setting this field is what links the row to its
     * order.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_pedido", foreignKey = @ForeignKey(name = "FK_ITEM_PEDIDO_PEDIDO"))
    private Pedido pedido;


    @Column(name = "NR_LOTE_FABRICACAO", length = 100)
    private String nrLoteFabricacao;
    @Column(name = "DATA_FABRICACAO")
    private Date dataFabricacao;
    @Column(name = "DATA_VALIDADE")
    private Date dataValidade;
    /**
     * Nullable column, but new instances start at 0.
     */
    @Column(name = "RESERVA_ESTOQUE")
    private Short reservarEstoque;

    /**
     * Gives every nullable=false column a value apart from identificador, which the sequence
     * supplies, and nrItemPedido, which its initializer sets. This lets persist succeed without
     * setting each field.
     */
    public ItemPedido() {
        fatorConversao = 1d;
        valorUnitario = 0.0;
        valorUnitarioDescTrib = 0.0;
        valorFrete = 0.0;
        valorDesconto = 0.0;
        valorTotalBruto = 0.0;
        valorTotalBrutoDescTrib = 0.0;
        valorTotal = 0.0;
        valorTotalDescTrib = 0.0;
        percComissao = 0.0;
        percDesconto = 0.0;
        percFrete = 0.0;
        valorDescTrib = 0.0;
        percDescTrib = 0.0;
        percDespesaAcessoria = 0.0;
        percSeguro = 0.0;
        valorDespesaAcessoria = 0.0;
        valorSeguro = 0.0;
        valorSugerido = 0.0;
        valorMinimo = 0.0;
        valorMaximo = 0.0;
        quantidadeTotal = 0.0;
        // Starts with an empty mutable list so grades can be added to a new item before it is
        // saved.
        gradeItemPedido = new ArrayList<>();
        nrSequencial = 1;
        // Assigning int literals to Short fields compiles because constant expressions narrow and
        // box automatically, so these need no cast, unlike the tipo* lines below.
        freteItem = 0;
        seguroItem = 0;
        despAcessItem = 0;
        descontoItem = 0;
        reservarEstoque = 0;
        tipoDesconto = (short) 1;
        tipoFrete = (short) 1;
        tipoSeguro = (short) 1;
        tipoDespAcessoria = (short) 1;
        percComissaoMin = 0.0;
        percComissaoMax = 0.0;
        valorCusto = 0.0;
        // The price table type starts as the value of EnumConstTipoTabelaPreco.TABELA_BASE.
        tipoTabPreco = EnumConstTipoTabelaPreco.TABELA_BASE.getValue();
    }

    /**
     * Comparison is delegated entirely to ToolBaseMethodsVO.equalsVO.
     */
    @Override
    public boolean equals(Object obj) { return ToolBaseMethodsVO.equalsVO(this, obj); }
    /**
     * Formats only the id, so printing an item never touches lazy associations.
     */
    @Override
    public String toString() { return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getIdentificador()}); }
    /**
     * Derived only from identificador, so the hash of an unsaved item changes once the id is
     * assigned. Do not keep unsaved items in hash-based collections across a save.
     */
    @Override
    public int hashCode() { return ToolBaseMethodsVO.hashCode(this.getIdentificador()); }

}
