/*
 * JPA entity for the PRODUTO table: a product row with its name, active flag, unit weight, tax
 * rates, sale quantity limits and lazy links to unit of measure, NCM, CEST, exception rules and
 * other lookup entities. The no-argument constructor sets most numeric fields to zero and the
 * three collections to empty lists, so a new instance can be persisted or iterated without null
 * checks on those fields. Equality, hashing and text output are handed to ToolBaseMethodsVO, and
 * the hash is built from the identifier alone.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "PRODUTO")
@Getter
@Setter
public class Produto implements Serializable {

    /**
     * Primary key with no generator annotation, so it must be assigned before persisting; it is
     * also the only input to hashCode.
     */
    @Id
    @Column(name = "ID_PRODUTO", nullable = false)
    private Long identificador;

    @Column(name = "nome", nullable = false, length = 120)
    private String nome;

    /**
     * Short flag that starts at 1 on new instances; the column rejects null, so this default keeps
     * an unsaved object valid.
     */
    @Column(name = "ativo", nullable = false)
    private Short ativo = 1;

    @Column(name = "peso_unitario", precision = 15, scale = 2, nullable = false)
    private Double pesoUnitario;

    @Column(name = "aliquota_icms", precision = 15, scale = 2, nullable = false)
    private Double aliquotaIcms;

    @Column(name = "reducao_base_calc_icms", precision = 15, scale = 2, nullable = false)
    private Double reducaoBaseCalcIcms;

    @Column(name = "aliquota_iss", precision = 15, scale = 2, nullable = false)
    private Double aliquotaIss;

    @Column(name = "aliquota_pis", precision = 15, scale = 2, nullable = false)
    private Double aliquotaPis;

    @Column(name = "aliquota_cofins", precision = 15, scale = 2, nullable = false)
    private Double aliquotaCofins;

    /**
     * Unlike the other tax rates, this column is nullable and the constructor leaves it null, so
     * readers must handle a missing value.
     */
    @Column(name = "aliquota_ipi", precision = 15, scale = 2)
    private Double aliquotaIpi;

    /**
     * Quantity limits keep six decimal places, against two for the rates; the constructor sets
     * both limits to 0.0.
     */
    @Column(name = "qtde_minima_venda", precision = 15, scale = 6, nullable = false)
    private Double qtdMinVenda;

    @Column(name = "qtde_maxima_venda", precision = 15, scale = 6, nullable = false)
    private Double qtdMaxVenda;

    /**
     * Lazy many-to-one: the unit of measure is fetched on first access, which needs an open
     * persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNID_MEDIDA", foreignKey = @ForeignKey(name = "FK_PRODUTO_UNID_MEDIDA"))
    private UnidadeMedida unidadeMedida;

    @Column(name = "NOME_AUXILIAR", length = 120)
    private String nomeAuxiliar;

    @Column(name = "CODIGO_AUXILIAR", length = 60)
    private String codigoAuxiliar;

    @Column(name = "lote_unico", nullable = false)
    private Short loteUnico = 0;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NCM", foreignKey = @ForeignKey(name = "FK_PRODUTO_NCM"))
    private Ncm ncm;

    @Column(name = "aliq_imp_estimada", precision = 15, scale = 2)
    private Double aliqImpEstimada;

    @Column(name = "aliq_imp_estimada_est", precision = 15, scale = 2)
    private Double aliqImpEstimadaEst;

    @Column(name = "aliq_imp_estimada_mun", precision = 15, scale = 2)
    private Double aliqImpEstimadaMun;

    @Column(name = "aliq_imp_estimada_fed", precision = 15, scale = 2)
    private Double aliqImpEstimadaFed;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_regra_excecao_ncm", foreignKey = @ForeignKey(name = "FK_PRODUTO_REGRA_EXC_NCM"))
    private RegraExcecaoNCM regraExcecaoNCM;

    /**
     * Inverse side owned by CodigoBarras.produto; SUBSELECT makes Hibernate fill this list for
     * every Produto loaded by the same query in one extra select, instead of one select per
     * product.
     */
    @OneToMany(mappedBy = "produto", fetch = FetchType.LAZY)
    @Fetch(FetchMode.SUBSELECT)
    private List<CodigoBarras> codigoBarras;

    /**
     * Kit items whose produtoPai points to this product; this is the inverse side, so adding to
     * the list alone writes no foreign key.
     */
    @OneToMany(mappedBy = "produtoPai", fetch = FetchType.LAZY)
    private List<ItemKitProduto> itensKitProduto;

    /**
     * Inverse end of ProdutoGrade.produto, a many-to-one limited to one row per product by a
     * unique constraint; it stays null when no grade row exists.
     */
    @OneToOne(mappedBy = "produto")
    private ProdutoGrade produtoGrade;

    @Column(name = "qtde_nao_fracionada")
    private Short qtdeNaoFracionada = 0;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_cest", foreignKey = @ForeignKey(name = "FK_PRODUTO_CEST"))
    private Cest cest;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_classe_Enq_Ipi", foreignKey = @ForeignKey(name = "FK_PRODUTO_ENQ_IPI"))
    private ClasseEnquadramentoIpi classeEnqIpi;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_classificacao_produto_anp", foreignKey = @ForeignKey(name = "FK_PRODUTO_CLA_ANP"))
    private ClassificacaoProdutoANP classificacaoProdutoANP;

    @Column(name = "perc_GLP", precision = 15, scale = 2)
    private Double percGLP;

    @Column(name = "perc_GNN", precision = 15, scale = 2)
    private Double percGNN;

    @Column(name = "perc_GNI", precision = 15, scale = 2)
    private Double percGNI;

    @OneToMany(mappedBy = "produto", fetch = FetchType.LAZY)
    @Fetch(FetchMode.SUBSELECT)
    private List<ItemUnidadeMedida> itemUnidadeMedida;

    @Column(name = "percentual_diferimento", precision = 15, scale = 2)
    private Double percentualDiferimento;

    @Column(name = "perm_Venda_Somente_Autom")
    private Short permitirVendaSomenteAutomacao = 0;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_classificacao_produto", foreignKey = @ForeignKey(name = "FK_PRODUTO_CLA_PROD"))
    private ClassificacaoProdutoANP classificacaoProduto;

    /**
     * No default, unlike ativo, loteUnico, qtdeNaoFracionada and permitirVendaSomenteAutomacao, so
     * it stays null on new instances.
     */
    @Column(name = "emitir_receita_agro")
    private Short emitirReceitaAgro;

    @Column(name = "codigo_mapa")
    private String codigoMapa;

    @Column(name = "VALOR_MAXIMO_CONSUMIDOR", precision = 15, scale = 2)
    private Double valorMaximoConsumo;

    @Column(name = "cod_anvisa", length = 13)
    private String codAnvisa;

    @Column(name = "MOTIVO_ISENCAO_ANVISA", length = 255)
    private String motivoIsencaoAnvisa;

    @Column(name = "PERC_IND_MISTURA_BIODIESEL", precision = 15, scale = 4)
    private Double percIndiceMisturaBioDiesel;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESPECIE", foreignKey = @ForeignKey(name = "FK_PRODUTO_ESPECIE"))
    private Especie especie;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SUB_ESPECIE", foreignKey = @ForeignKey(name = "FK_PRODUTO_SUB_ESPECIE"))
    private SubEspecie subEspecie;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REGRA_EXCECAO_CBS_IBS", foreignKey = @ForeignKey(name = "FK_PRODUTO_REG_EXC_CBS_IBS"))
    private RegraExcecaoCbsIbs regraExcecaoCbsIbs;

    /**
     * Zeroes every non-null numeric field, plus the optional estimated-tax, GLP/GNN/GNI, deferral,
     * maximum-value and biodiesel fields, and creates empty mutable lists for the three
     * one-to-many collections; aliquotaIpi, the Short flag emitirReceitaAgro and all single-valued
     * associations stay null.
     */
    public Produto() {
        pesoUnitario = 0.0;
        aliqImpEstimadaEst = 0.0;
        aliqImpEstimadaFed = 0.0;
        aliqImpEstimadaMun = 0.0;
        reducaoBaseCalcIcms = 0.0;
        aliquotaIcms = 0.0;
        aliquotaIss = 0.0;
        aliquotaPis = 0.0;
        aliquotaCofins = 0.0;
        qtdMaxVenda = 0.0;
        qtdMinVenda = 0.0;
        percGNI = 0.0;
        percGNN = 0.0;
        percGLP = 0.0;
        percentualDiferimento = 0.0;
        aliqImpEstimada = 0.0;
        codigoBarras = new ArrayList<>();
        itemUnidadeMedida = new ArrayList<>();
        itensKitProduto = new ArrayList<>();
        valorMaximoConsumo = 0.0d;
        percIndiceMisturaBioDiesel = 0.0d;

    }

    @Override
    public boolean equals(Object other) {
        // Comparison is handed entirely to the shared helper; it has to agree with hashCode, which
        // looks only at the identifier.
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Shows the identifier and name through a two-placeholder pattern, without touching any
        // lazy association.
        return ToolBaseMethodsVO.toString("{0} {1} ", new Object[]{getIdentificador(), getNome()});
    }

    @Override
    public int hashCode() {
        // The hash depends only on the identifier, so an instance whose id changes while it sits
        // in a hash-based collection will no longer be found there.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
