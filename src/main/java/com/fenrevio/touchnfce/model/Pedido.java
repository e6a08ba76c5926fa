/*
 * Maps one row of the PEDIDO table to a JPA entity that holds an order header: money totals kept
 * as percentage and value pairs, dates, short flag codes, links to reference entities, and child
 * lists of items, payment entries, agronomic prescriptions and stock transfers. The no-argument
 * constructor gives the numeric, flag, date and main text fields starting values and creates empty
 * child lists, so a new instance can be filled in and persisted. Lombok generates the getters,
 * setters and toString. equals is handed to ToolBaseMethodsVO.equalsVO, and hashCode returns one
 * constant for the class.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * toString does not read any collection or LAZY association of this Pedido. The eager ManyToOne
 * fields, enderecoEntrega and nfCeConsumidor included, are still printed through their own
 * toString.
 */
@Entity
@Table(name = "PEDIDO")
@Getter
@Setter
@ToString(exclude = {"itemPedido", "infPagamentoPedido", "receitasAgronomicas", "transferenciasEstoque", "indicante", "intermediadorComercial", "centroEstoqueReserva"})
public class Pedido implements Serializable {

    // Null until the entity is persisted. The provider then takes the value from the GEN_PEDIDO
    // database sequence through the generator named sequence.
    @Id
    @Column(name = "ID_PEDIDO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PEDIDO")
    private Long identificador;

    @Column(name = "nr_pedido_cliente", nullable = true)
    private String nrPedidoCliente;

    @Column(name = "observacao", length = 5000)
    private String observacao;

    @Column(name = "observacao_uso_interno", length = 5000)
    private String observacaoUsoInterno;

    // Frete, desconto, seguro and despesa acessória each come as a percentage and value pair. The
    // constructor starts all of them at 0.0 so these NOT NULL columns are filled on the first
    // insert.
    @Column(name = "perc_frete", nullable = false, precision = 15, scale = 2)
    private Double percFrete;

    @Column(name = "valor_frete", nullable = false, precision = 15, scale = 2)
    private Double valorFrete;

    @Column(name = "perc_desconto", nullable = false, precision = 15, scale = 2)
    private Double percDesconto;

    @Column(name = "valor_desconto", nullable = false, precision = 15, scale = 2)
    private Double valorDesconto;

    @Column(name = "valor_total_bruto", nullable = false, precision = 15, scale = 2)
    private Double valorTotalBruto;

    @Column(name = "valor_total", nullable = false, precision = 15, scale = 2)
    private Double valorTotal;

    @Column(name = "valor_total_bruto_desc_trib", precision = 15, scale = 2)
    private Double valorTotalBrutoDescTrib;

    @Column(name = "valor_total_desc_trib", precision = 15, scale = 2)
    private Double valorTotalDescTrib;

    @Column(name = "perc_seguro", nullable = false, precision = 15, scale = 2)
    private Double percSeguro;

    @Column(name = "valor_seguro", nullable = false, precision = 15, scale = 2)
    private Double valorSeguro;

    @Column(name = "perc_desp_acessoria", nullable = false, precision = 15, scale = 2)
    private Double percDespAcessoria;

    @Column(name = "valor_desp_acessoria", nullable = false, precision = 15, scale = 2)
    private Double valorDespAcessoria;

    @Column(name = "cond_pag_mut", length = 500)
    private String condPagMut;

    // Unlike the two-decimal money columns above, this percentage and perc_comissao are declared
    // with six decimal places.
    @Column(name = "perc_desc_financeiro", nullable = false, precision = 15, scale = 6)
    private Double percDescFinanceiro;

    @Column(name = "perc_comissao", nullable = false, precision = 15, scale = 6)
    private Double percComissao;

    // ManyToOne links without a fetch setting use the JPA default of eager loading, so they are
    // read with the Pedido. Their join columns are not marked nullable = false, so each may be
    // null.
    @ManyToOne
    @JoinColumn(name = "ID_REPRESENTANTE", foreignKey = @ForeignKey(name = "FK_PEDIDO_REPRESENTANTE"))
    private Representante representante;

    @ManyToOne
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO", foreignKey = @ForeignKey(name = "FK_PEDIDO_COND_PAGAMENTO"))
    private CondicoesPagamento condicoesPagamento;

    @ManyToOne
    @JoinColumn(name = "id_tipo_frete", foreignKey = @ForeignKey(name = "FK_PEDIDO_TIPO_FRETE"))
    private TipoFrete tipoFrete;

    @ManyToOne
    @JoinColumn(name = "id_transportador", foreignKey = @ForeignKey(name = "FK_PEDIDO_TRASNPORTADOR"))
    private Transportador transportador;

    // TemporalType.DATE keeps only the calendar day, so the time part of the new Date() set in the
    // constructor is dropped on save.
    @Temporal(TemporalType.DATE)
    @Column(name = "data_previsao_saida", nullable = false)
    private Date dataPrevisaoSaida;

    @Temporal(TemporalType.DATE)
    @Column(name = "data_previsao_fat", nullable = false)
    private Date dataPrevisaoFat;

    @ManyToOne
    @JoinColumn(name = "id_natureza_operacao", foreignKey = @ForeignKey(name = "FK_PEDIDO_NAT_OPERACAO"))
    private NaturezaOperacao naturezaOperacao;

    @ManyToOne
    @JoinColumn(name = "id_unidade_fat_cliente", foreignKey = @ForeignKey(name = "FK_PEDIDO_UNID_FAT_CLIENTE"))
    private UnidadeFatCliente unidadeFatCliente;


    @Temporal(TemporalType.DATE)
    @Column(name = "data_emissao", nullable = false)
    private Date dataEmissao;


    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro", nullable = false)
    private Date dataCadastro;


    @ManyToOne
    @JoinColumn(name = "id_empresa", foreignKey = @ForeignKey(name = "FK_PEDIDO_EMPRESA"))
    private Empresa empresa;

    // mappedBy pedido makes ItemPedido the owner of the link, so each item must reference this
    // Pedido for its foreign key to be written. With cascade ALL and orphanRemoval, saving or
    // deleting the Pedido does the same to its items, and removing an item from this list deletes
    // its row. SUBSELECT loads the item lists of every Pedido from the same query in one extra
    // select when the first list is touched.
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "pedido", cascade = CascadeType.ALL, orphanRemoval = true)
    @Fetch(FetchMode.SUBSELECT)
    private List<ItemPedido> itemPedido;

    // The flag and type codes below are stored as Short. The constructor sets the tipo and
    // destacar ones to 1 and informarLocalEntrega to 0.
    @Column(name = "tipo_desconto", nullable = false)
    private Short tipoDesconto;

    @Column(name = "observacao_sistema", length = 5000)
    private String observacaoSistema;

    @Column(name = "tipo_frete_inf", nullable = false)
    private Short tipoFreteInf;

    @Column(name = "tipo_seguro_inf", nullable = false)
    private Short tipoSeguroInf;

    @Column(name = "tipo_desp_acess_inf", nullable = false)
    private Short tipoDespAcessInf;

    @Column(name = "destacar_frete", nullable = false)
    private Short destacarFrete;

    @Column(name = "destacar_seguro", nullable = false)
    private Short destacarSeguro;

    @Column(name = "destacar_desconto", nullable = false)
    private Short destacarDesconto;

    @Column(name = "destacar_desp_acessoria", nullable = false)
    private Short destacarDespAcessoria;

    @Column(name = "informar_local_entrega", nullable = false)
    private Short informarLocalEntrega;

    // Cascade ALL on a ManyToOne carries persist, merge and remove over to the delivery address,
    // so deleting a Pedido also deletes the address row it points to.
    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ENDERECO_ENT_PEDIDO", foreignKey = @ForeignKey(name = "FK_PEDIDO_END_ENTREGA"))
    private EnderecoEntregaPedido enderecoEntrega;

    // The field percFreteInf maps to the column spelled prec_frete_inf, so renaming either side
    // breaks the mapping.
    @Column(name = "prec_frete_inf", nullable = false, precision = 15, scale = 2)
    private Double percFreteInf;

    @Column(name = "valor_frete_inf", nullable = false, precision = 15, scale = 2)
    private Double valorFreteInf;

    @Column(name = "perc_desconto_inf", nullable = false, precision = 15, scale = 2)
    private Double percDescontoInf;

    @Column(name = "valor_desconto_inf", nullable = false, precision = 15, scale = 2)
    private Double valorDescontoInf;

    @Column(name = "perc_seguro_inf", nullable = false, precision = 15, scale = 2)
    private Double percSeguroInf;

    @Column(name = "valor_seguro_inf", nullable = false, precision = 15, scale = 2)
    private Double valorSeguroInf;

    @Column(name = "perc_desp_acessoria_inf", nullable = false, precision = 15, scale = 2)
    private Double percDespAcessoriaInf;

    @Column(name = "valor_desp_acessoria_inf", nullable = false, precision = 15, scale = 2)
    private Double valorDespAcessoriaInf;

    @ManyToOne
    @JoinColumn(name = "id_usuario", foreignKey = @ForeignKey(name = "FK_PEDIDO_USUARIO"))
    private Usuario usuario;

    @Column(name = "tipo_consumidor", nullable = false)
    private Short tipoConsumidor;

    @Column(name = "dias_medios_cond_pag", nullable = false)
    private Short diasMediosCondPag;

    // Payment entries follow the same ownership, cascade, orphan and SUBSELECT rules as
    // itemPedido.
    @OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
    @Fetch(FetchMode.SUBSELECT)
    private List<InfPagamentoPedido> infPagamentoPedido;

    // NOT NULL with no value from the constructor, so it must be set before the first flush of a
    // new Pedido.
    @Column(name = "serial_for_sinc", nullable = false, length = 500)
    private String serialForSync;

    // Field initialisers run before the constructor body, so this counter and qtdeTotalItens start
    // at zero even though the constructor does not touch them.
    @Column(name = "nr_total_itens", nullable = false)
    private Integer nrTotalItens = 0;

    @Column(name = "qtde_total_itens", nullable = false, precision = 15, scale = 6)
    private Double qtdeTotalItens = 0.0;

    @Column(name = "vlr_total_custo", nullable = false, precision = 15, scale = 6)
    private Double vlrTotalCusto;

    @Column(name = "identificador_erp")
    private Long identificadorERP;

    // JPA treats this timestamp as the optimistic-lock version. The provider sets it on each
    // update and checks it in the update's where clause, so saving a stale copy fails with an
    // OptimisticLockException instead of overwriting newer data.
    @Version
    @Column(name = "data_atualizacao")
    private Timestamp dataAtualizacao;

    @Column(name = "status_sinc_erp")
    private Short statusSincERP;

    // Same cascade ALL as enderecoEntrega: a new consumer object is inserted with the Pedido, and
    // removing the Pedido also removes the consumer row.
    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "id_nfce_consumidor", foreignKey = @ForeignKey(name = "FK_PEDIDO_NFCE_CONSUMIDOR"))
    private NFCeConsumidor nfCeConsumidor;

    @ManyToOne
    @JoinColumn(name = "id_situacao_pedido", foreignKey = @ForeignKey(name = "FK_PEDIDO_SITUACAO_PED"))
    private SituacaoPedidos situacaoPedidos;

    @ManyToOne
    @JoinColumn(name = "id_meio_pagamento", foreignKey = @ForeignKey(name = "FK_PEDIDO_MEIO_PAGAMENTO"))
    private MeioPagamento meioPagamento;

    @ManyToOne
    @JoinColumn(name = "id_pessoa_autorizada", foreignKey = @ForeignKey(name = "FK_PEDIDO_PESSOA_AUTORIZADA"))
    private Pessoa pessoaAutorizada;

    // LAZY ManyToOne fields are loaded as proxies. In Hibernate, reading their properties after
    // the session closes raises a LazyInitializationException.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INDICANTE", foreignKey = @ForeignKey(name = "FK_PEDIDO_INDICANTE"))
    private Pessoa indicante;

    @Column(name = "TIPO_INTERMEDIADOR")
    private Short tipoIntermediador;

    // No foreign key name is given here, so any generated constraint gets a name chosen by the
    // provider.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INTERMEDIADOR_COMERCIAL")
    private IntermediadorComercial intermediadorComercial;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_RESERVA")
    private CentroEstoque centroEstoqueReserva;

    @Column(name = "IND_PRESENCA_CONSUMIDOR")
    private Short indicadorPresencaConsumidor;

    @ManyToOne
    @JoinColumn(name = "id_controle_caixa", foreignKey = @ForeignKey(name = "FK_PEDIDO_NFCE_CONTR_CAIXA"))
    private NFCeControleCaixa nfceControleCaixa;

    // Prescriptions use the same mappedBy, cascade, orphan removal and SUBSELECT settings as the
    // item list.
    @OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
    @Fetch(FetchMode.SUBSELECT)
    private List<DadosRecAgrPedido> receitasAgronomicas;

    @Column(name = "ID_RECEITUARIO_AGRO")
    private Long idReceituarioAgro;

    @Column(name = "NR_RECEITA_AGRO")
    private Long nrReceitaAgro;

    @Column(name = "CPF_TECNICO_RECEITA", length = 100)
    private String cpfTecnicoReceita;

    // Like the other three collections, this list starts empty in the constructor, so code can add
    // to it on a new Pedido without a null check.
    @OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
    @Fetch(FetchMode.SUBSELECT)
    private List<DadosTransfCentroEstoque> transferenciasEstoque;


    // Gives every Double field 0.0, the observation and client order number strings an empty
    // string, and three of the dates today's date, so a new order starts with zero totals.
    // tipoIntermediador and indicadorPresencaConsumidor take their codes from the NFe enums
    // NAO_SE_APLICA and OPERACAO_PRESENCIAL. When Hibernate loads a row it calls this constructor
    // first and then overwrites the mapped fields with the column values.
    public Pedido() {
        valorTotalBrutoDescTrib = 0.0;
        valorTotalDescTrib = 0.0;
        vlrTotalCusto = 0.0;
        // With orphanRemoval, Hibernate expects the collection instance it manages to be kept.
        // Later changes should modify these lists in place rather than assign new ones through the
        // setters.
        itemPedido = new ArrayList<>();
        infPagamentoPedido = new ArrayList<>();

        percFrete = 0.0;
        valorFrete = 0.0;
        percDesconto = 0.0;
        valorDesconto = 0.0;
        valorTotalBruto = 0.0;
        valorTotal = 0.0;
        percSeguro = 0.0;
        valorSeguro = 0.0;
        percDespAcessoria = 0.0;
        valorDespAcessoria = 0.0;
        percDescFinanceiro = 0.0;
        percComissao = 0.0;
        tipoDesconto = 1;
        tipoFreteInf = 1;
        tipoSeguroInf = 1;
        tipoDespAcessInf = 1;
        destacarFrete = 1;
        destacarSeguro = 1;
        destacarDesconto = 1;
        destacarDespAcessoria = 1;
        this.tipoIntermediador = EnumConstNFeIndIntermediador.NAO_SE_APLICA.getValue();
        this.indicadorPresencaConsumidor = EnumConstNFeIndicadorPresConsumidor.OPERACAO_PRESENCIAL.getValue();
        percFreteInf = 0.0;
        valorFreteInf = 0.0;
        percDescontoInf = 0.0;
        valorDescontoInf = 0.0;
        percSeguroInf = 0.0;
        valorSeguroInf = 0.0;
        percDespAcessoriaInf = 0.0;
        valorDespAcessoriaInf = 0.0;
        informarLocalEntrega = 0;
        diasMediosCondPag = 0;
        tipoConsumidor = 0;
        observacao = "";
        observacaoSistema = "";
        observacaoUsoInterno = "";
        dataCadastro = new Date();
        dataEmissao = new Date();
        dataPrevisaoSaida = new Date();

        nrPedidoCliente = "";
        this.statusSincERP = 0;
        this.receitasAgronomicas = new ArrayList<>();
        this.transferenciasEstoque = new ArrayList<>();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is left to ToolBaseMethodsVO.equalsVO. hashCode below ignores all fields, so it
        // stays consistent with whatever that method compares.
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public int hashCode() {
        // Every Pedido returns the hash of the class object. The value does not change when the
        // identifier is assigned on persist or when fields are edited, so a Pedido used as a
        // HashSet element or HashMap key stays findable across those changes.
        return Pedido.class.hashCode();
    }

}
