/*
 * Maps one row of table nfce_opcoes to a JPA entity. The entity holds many settings as scalar
 * columns (mostly Short codes, plus some numbers and strings), many-to-one links to other
 * entities, and one-to-many child lists whose foreign key lives in the child rows. Lombok
 * generates a getter and setter for each field. The no-argument constructor, which JPA also calls,
 * gives most scalars starting values and most child lists empty ArrayLists. Equality, hash code
 * and text form are delegated to ToolBaseMethodsVO, and the hash code and text form are built from
 * the identifier alone.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeVersaoQRCode;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * The entity name defaults to the unqualified class name, so JPQL queries say NFCeOpcoes while SQL
 * uses nfce_opcoes.
 */
@Entity
@Table(name = "nfce_opcoes")
public class NFCeOpcoes implements Serializable {

    @Id
    @Column(name = "id_nfce_opcoes", nullable = false)
    @Getter
    @Setter
    private Long identificador;

    @ManyToOne
    @JoinColumn(name = "ID_VERSAO_NFE", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_VERSAO_NFE"))
    @Getter
    @Setter
    private VersaoNFe versaoNFe;

    /**
     * Declared non-nullable; the constructor sets it to 0 so new instances meet the constraint.
     */
    @Column(name = "USAR_COD_AUXILIAR", nullable = false)
    @Getter
    @Setter
    private Short usarCodAuxiliar;

    @ManyToOne
    @JoinColumn(name = "ID_EMPRESA", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_EMPRESA"))
    @Getter
    @Setter
    private Empresa empresa;

    /**
     * Non-nullable; the constructor seeds it from the HOMOLOGACAO code of ConstAmbiente, so a new
     * instance keeps that value until a setter changes it.
     */
    @Column(name = "TIPO_AMBIENTE", nullable = false)
    @Getter
    @Setter
    private Short tipoAmbiente;

    /**
     * Both CSC fields are declared non-nullable but get no default in the constructor, so they
     * must be set before a new instance is flushed.
     */
    @Column(name = "IDENTIFICADOR_CSC_CONTRIB", nullable = false)
    @Getter
    @Setter
    private String identificadorCSCContrib;

    @Column(name = "CODIGO_CSC_CONTRIB", nullable = false)
    @Getter
    @Setter
    private String codigoCSCContrib;

    /**
     * The length only shapes generated DDL as a 2000-character column; the entity itself neither
     * truncates nor validates the value.
     */
    @Column(name = "URL_BASE_SEFAZ", length = 2000)
    @Getter
    @Setter
    private String urlBaseSefaz;

    @ManyToOne
    @JoinColumn(name = "ID_CONFIGURACAO_CERTIFICADO", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_CONF_CERTIFICADO"))
    @Getter
    @Setter
    private ConfiguracaoCertificado configuracaoCertificado;

    /**
     * CascadeType.ALL on a many-to-one carries persist, merge, remove, refresh and detach over to
     * the referenced ServidorEmail. Saving this entity therefore also saves a new server record,
     * and removing it removes that record too; modeloEmail and tabelaPrecoBase below behave the
     * same way.
     */
    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_SERVIDOR_EMAIL", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_SERV_EMAIL"))
    @Getter
    @Setter
    private ServidorEmail servidorEmail;

    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_MODELO_EMAIL", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_MOD_EMAIL"))
    @Getter
    @Setter
    private ModeloEmail modeloEmail;

    @ManyToOne
    @JoinColumn(name = "ID_TIPO_FRETE", foreignKey = @ForeignKey(name = "FK_NFCE_TIPO_FRETE"))
    @Getter
    @Setter
    private TipoFrete tipoFrete;

    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_TABELA_PRECO_BASE", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_TAB_PR_BASE"))
    @Getter
    @Setter
    private TabelaPrecoBase tabelaPrecoBase;

    /**
     * These are four separate references to TipoPagamentoNFe, each with its own join column;
     * nothing in this class keeps them distinct or ordered.
     */
    @ManyToOne
    @JoinColumn(name = "ID_TP_PAG_PREF_1", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_TP_PAG_PREF_1"))
    @Getter
    @Setter
    private TipoPagamentoNFe preferencial1;

    @ManyToOne
    @JoinColumn(name = "ID_TP_PAG_PREF_2", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_TP_PAG_PREF_2"))
    @Getter
    @Setter
    private TipoPagamentoNFe preferencial2;

    @ManyToOne
    @JoinColumn(name = "ID_TP_PAG_PREF_3", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_TP_PAG_PREF_3"))
    @Getter
    @Setter
    private TipoPagamentoNFe preferencial3;

    @ManyToOne
    @JoinColumn(name = "ID_TP_PAG_PREF_4", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_TP_PAG_PREF_4"))
    @Getter
    @Setter
    private TipoPagamentoNFe preferencial4;

    /**
     * mappedBy makes the child's nfceOpcoes field the owner of the link, so a child added here is
     * stored with its foreign key only if that field also points back to this entity. Cascade ALL
     * persists and removes the children together with this entity, and every list below follows
     * the same pattern.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "nfceOpcoes")
    @Getter
    @Setter
    private List<NFCeOpcoesGrupoCanc> gruposCancNFCe;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "nfceOpcoes")
    @Getter
    @Setter
    private List<NFCeOpcoesGrupoFinanc> gruposLibFinancNFCe;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "nfceOpcoes")
    @Getter
    @Setter
    private List<NFCeOpcoesGrupoDesc> gruposDescNFCe;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "nfceOpcoes")
    @Getter
    @Setter
    private List<NFCeOpcoesGrupoOpBomba> gruposOpBombaNFCe;

    /**
     * Mapped as a String column; nothing here parses or checks its content.
     */
    @Column(name = "data_img_propaganda")
    @Getter
    @Setter
    private String dataImgPropaganda;

    /**
     * This LAZY many-to-one is fetched on first access, which needs an open persistence context,
     * so reading it on a detached instance can fail. Every other LAZY reference in this class
     * behaves the same way.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_obs_geral_contrib", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_OBS_GER_CONT"))
    @Getter
    @Setter
    private ObjectObsDinamica obsContribuinte;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_obs_geral_fisco", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_OBS_GER_FISCO"))
    @Getter
    @Setter
    private ObjectObsDinamica obsFisco;

    /**
     * The constructor sets this to 0D; no bound is enforced here.
     */
    @Column(name = "valor_aviso_sangria")
    @Getter
    @Setter
    private Double valorAvisoSangria;

    /**
     * New instances start at 3, while timeoutErroEnvio below gets no default and stays null.
     */
    @Column(name = "tentativas_envio")
    @Getter
    @Setter
    private Short tentativasEnvio;

    @Column(name = "timeout_erro_envio")
    @Getter
    @Setter
    private Short timeoutErroEnvio;

    @Column(name = "host_Automacao", length = 50)
    @Getter
    @Setter
    private String hostAutomacao;

    @Column(name = "port_Automacao")
    @Getter
    @Setter
    private Integer portAutomacao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipo_automacao_posto", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_TIPO_AUTO"))
    @Getter
    @Setter
    private TipoAutomacaoPosto tipoAutomacaoPosto;

    /**
     * The constructor seeds this Long with 5000L; the suffix is needed because an int literal
     * cannot be boxed to Long.
     */
    @Column(name = "tempo_Sincronizacao_Bomba")
    @Getter
    @Setter
    private Long tempoSincronizacaoBomba;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "nfceOpcoes")
    @Getter
    @Setter
    private List<NFCeGerenMaqAbastecimento> gerenciamentoMaquinas;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "nfceOpcoes")
    @Getter
    @Setter
    private List<NFCeOpcoesCarteirasBoleto> carteirasBoletos;

    /**
     * Three links to SituacaoPedidos go through distinct join columns, so the same target row may
     * be chosen for more than one of them.
     */
    @ManyToOne
    @JoinColumn(name = "id_situacao_Pedidos_Cad", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_SIT_PED_CAD"))
    @Getter
    @Setter
    private SituacaoPedidos situacaoPedidosCad;

    @ManyToOne
    @JoinColumn(name = "id_situacao_Pedidos_Fat", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_SIT_PED_FAT"))
    @Getter
    @Setter
    private SituacaoPedidos situacaoPedidosFat;

    @ManyToOne
    @JoinColumn(name = "id_situacao_Pedidos_can", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_SIT_PED_CAN"))
    @Getter
    @Setter
    private SituacaoPedidos situacaoPedidosCan;

    @Column(name = "bloquear_Bomba_Auto")
    @Getter
    @Setter
    private Short bloquearBombaAuto;

    @Column(name = "selecionar_tipo_nota")
    @Getter
    @Setter
    private Short selecionarTipoNota;

    @Column(name = "abrir_tela_cliente_venda")
    @Getter
    @Setter
    private Short abrirTelaClienteVenda;

    @Column(name = "avaliar_Limite_Credito")
    @Getter
    @Setter
    private Short avaliarLimiteCredito;

    @Column(name = "tipo_Avaliacao")
    @Getter
    @Setter
    private Short tipoAvaliacao;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "nfceOpcoes")
    @Getter
    @Setter
    private List<NFCeOpcoesValidMeioPagamento> meiosPagamentoValid;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "nfceOpcoes")
    @Getter
    @Setter
    private List<NFCeOpcoesGrupoAfericaoAbast> grupoAfericaoAbastecimento;

    @Column(name = "validar_limite_inicio_venda")
    @Getter
    @Setter
    private Short validarLimiteInicioVenda;

    @Column(name = "validar_valor_cheques")
    @Getter
    @Setter
    private Short validarValorCheques;

    @Column(name = "obrigar_pessoa_aut_nfce")
    @Getter
    @Setter
    private Short obrigarPessoaAutorizadaNFCe;

    @Column(name = "tipo_Impressao_Duplicata")
    @Getter
    @Setter
    private Short tipoImpressaoDuplicata;

    @Column(name = "tipo_Impre_Danfe_Nfe")
    @Getter
    @Setter
    private Short tipoImpressaoDanfeNfe;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "nfceOpcoes")
    @Getter
    @Setter
    private List<NFCeOpcoesCondPagamento> condicoesPagamento;

    @Column(name = "informar_Vendedor_Venda")
    @Getter
    @Setter
    private Short informarVendedorVenda;

    @Lob
    @Column(name = "logo_Nfce")
    @Getter
    @Setter
    private byte[] logoNfce;

    @Column(name = "possui_balanca")
    @Getter
    @Setter
    private Short possuiBalanca;

    @ManyToOne
    @JoinColumn(name = "id_centro_estoque", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_cent_est"))
    @Getter
    @Setter
    private CentroEstoque centroEstoque;

    @Column(name = "nr_impressoes_nfe")
    @Getter
    @Setter
    private Short nrImpressoesNFe;

    @Column(name = "nr_impressoes_nfce")
    @Getter
    @Setter
    private Short nrImpressoesNFCe;

    @Column(name = "tempo_seg_sinc_envio")
    @Getter
    @Setter
    private Integer tempoSegSincEnvio;

    @Column(name = "tempo_seg_sinc_rec")
    @Getter
    @Setter
    private Integer tempoSegSincRec;

    @Column(name = "TIPO_TABELA_PRECO_NFE")
    @Getter
    @Setter
    private Short tipoTabelaPrecoNFe;

    @Column(name = "permitir_Desc_Sob_Desc")
    @Getter
    @Setter
    private Short permitirDescSobDesc;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tabela_precos_dinamica", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_TAB_PR_DINAM"))
    @Getter
    @Setter
    private TabelaPrecosDinamica tabelaPrecosDinamica;

    @Column(name = "utilizar_Pre_Venda")
    @Getter
    @Setter
    private Short utilizarPreVenda;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_unidade_Fat_Cliente", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_UNI_FAT_CLI"))
    @Getter
    @Setter
    private UnidadeFatCliente unidadeFatCliente;

    @Column(name = "usar_Pesq_Produto")
    @Getter
    @Setter
    private Short usarPesqProduto;

    @Column(name = "usar_Pesq_Categoria")
    @Getter
    @Setter
    private Short usarPesqCategoria;

    @Column(name = "usar_Pesq_Ncm")
    @Getter
    @Setter
    private Short usarPesqNcm;

    @Column(name = "FORMATO_PESQUISA_TAB_DINAMICA", length = 300)
    @Getter
    @Setter
    private String formatoPesquisaTabDinamica;

    /**
     * The field initializer sets 0 before the constructor body runs; nrRegistrosCliente below gets
     * its 0 from the constructor instead.
     */
    @Column(name = "NR_REGISTROS_PROD")
    @Getter
    @Setter
    private Integer nrRegistrosProd = 0;

    @Column(name = "NR_REGISTROS_CLIENTE")
    @Getter
    @Setter
    private Integer nrRegistrosCliente;

    @Column(name = "TIPO_CALC_VOL_NFE")
    @Getter
    @Setter
    private Short tipoCalcVolNFe;

    /**
     * Also initialized inline to 0, so new instances start at 0 unless a setter changes it.
     */
    @Column(name = "NR_CASAS_DEC_VALOR")
    @Getter
    @Setter
    private Short nrCasasDecValor = 0;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMBALAGEM", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_EMBALAGEM"))
    @Getter
    @Setter
    private Embalagem embalagem;

    @Column(name = "LIB_BLOQUEAR_BOMBAS_SAI_ENTRAR")
    @Getter
    @Setter
    private Short libBloquearBombasSaiEntrar;

    @Column(name = "ATUA_AUTO_DATA_HORA_AUTOMACAO")
    @Getter
    @Setter
    private Short atuaAutoDataHoraAutomacao;

    @Column(name = "EXIBIR_ESTOQUE_PRE_VENDA")
    @Getter
    @Setter
    private Short exibirEstoquePreVenda;

    /**
     * Writing mappedBy before cascade changes nothing; the constructor also creates this list
     * empty.
     */
    @OneToMany(mappedBy = "nfceOpcoes", cascade = CascadeType.ALL)
    @Getter
    @Setter
    private List<NFCeOpcoesTipoPagNFe> tiposPagamentosNFe;

    @Column(name = "GERAR_CONTROLE_VENDA_PEDIDO")
    @Getter
    @Setter
    private Short gerarControleVendaPedido;

    @Column(name = "NAO_PERMITIR_DESC_ACIMA_TABELA")
    @Getter
    @Setter
    private Short naoPermitirDescontoAcimaTabela;

    @Column(name = "PERMITIR_ALTERAR_DATA_NFCE")
    @Getter
    @Setter
    private Short permitirAlterarDataNFCe;

    @Column(name = "PESQUISAR_PRE_VENDA_GERAL")
    @Getter
    @Setter
    private Short pesquisarPreVendaGeral;

    @Column(name = "ALTERAR_CLI_PRE_VENDA")
    @Getter
    @Setter
    private Short alterarClientePreVenda;

    @Column(name = "BLOQUEAR_VENDA_CFOP_REC_VEN")
    @Getter
    @Setter
    private Short bloquearVendaCfopRecVen;

    @Column(name = "NAO_IMP_NFCE_TRANS_CONS")
    @Getter
    @Setter
    private Short naoImpNfceTransCons;

    @Column(name = "TEMPO_SEG_SINC_INC")
    @Getter
    @Setter
    private Integer tempoSegSincInc;

    @Column(name = "TIMEOUT_CONEXAO")
    @Getter
    @Setter
    private Integer timeoutConexao;

    @Column(name = "NR_NFCE_ENV_SINC_INC")
    @Getter
    @Setter
    private Integer nrNFCeEnvSincInc;

    @Column(name = "TIPO_INF_RASTREABILIDADE")
    @Getter
    @Setter
    private Short tipoInformacaoRastreabilidade;

    @Column(name = "ALTERAR_NAT_OP_PRE_VENDA")
    @Getter
    @Setter
    private Short alterarNatOperacaoPreVenda;

    @Column(name = "SENHA_SEGURANCA")
    @Getter
    @Setter
    private String senhaSeguranca;

    @Column(name = "BLOQUEAR_SENHA_SEGURANCA")
    @Getter
    @Setter
    private Short bloquearSenhaSeguranca;

    @Column(name = "TIMEOUT_CONEXAO_SERVIDOR_ERP")
    @Getter
    @Setter
    private Integer timeoutConexaoServidorERP;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONFIG_VAL_PEDIDOS", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_CONFIG_VAL_PED"))
    @Getter
    @Setter
    private ConfigValPedidos configValPedidos;

    @Column(name = "TIPO_AVAL_FINANCEIRA")
    @Getter
    @Setter
    private Short tipoAvaliacaoFinanceira;

    @Column(name = "DESTACAR_DESCONTO")
    @Getter
    @Setter
    private Short destacarDesconto;

    @Column(name = "DESTACAR_DESP_ACESSORIA")
    @Getter
    @Setter
    private Short destacarDespAcessoria;

    @Column(name = "RESPEITAR_TIPO_CONSUMIDOR_CLI")
    @Getter
    @Setter
    private Short respeitarTipoConsumidorCliente;

    @ManyToOne
    @JoinColumn(name = "ID_SITUACAO_PEDIDOS_VEN_CONSIG", foreignKey = @ForeignKey(name = "FK_NFCE_OPCOES_SIT_PED_CONSIG"))
    @Getter
    @Setter
    private SituacaoPedidos situacaoPedidosVendaConsignada;

    @Column(name = "bloqueio_pre_venda")
    @Getter
    @Setter
    private Short bloqueioPreVenda;

    /**
     * The constructor takes the enum id of EnumConstNFCeVersaoQRCode.VERSAO_2_0 and narrows it
     * with shortValue(), so an id outside the short range would wrap.
     */
    @Column(name = "versao_qrcode_nfce")
    @Getter
    @Setter
    private Short versaoQrCodeNfce;

    @Column(name = "bloquear_alteracao_vendedor")
    @Getter
    @Setter
    private Short bloquearAlteracaoVendedor;

    @Column(name = "INF_DADOS_REFORMA_TRIBUTARIA")
    @Getter
    @Setter
    private Short informarDadosReformaTributaria;

    @Column(name = "nao_valid_quantia_sangrias")
    @Getter
    @Setter
    private Short naoValidQuantiaSangria;

    /**
     * Both CBS/IBS references are LAZY and get no default, so they start null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_CBS_IBS", foreignKey = @ForeignKey(name = "FK_NFCE_OP_CAT_CBS_IBS"))
    @Getter
    @Setter
    private CategoriaCbsIbs categoriaCbsIbs;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CONTRIB_CBS_IBS", foreignKey = @ForeignKey(name = "FK_NFCE_OP_TIPO_CONTR_CBS_IBS"))
    @Getter
    @Setter
    private TipoContribuinteCbsIbs tipoContribuinteCbsIbs;

    /**
     * This runs both for new objects and when JPA instantiates a loaded row. For a loaded row the
     * provider then overwrites every mapped field with the stored column values, nulls included,
     * so these defaults matter only for instances created in code.
     */
    public NFCeOpcoes() {
        this.nrRegistrosCliente = 0;
        this.exibirEstoquePreVenda = 0;
        this.usarCodAuxiliar = 0;
        this.libBloquearBombasSaiEntrar = 0;
        this.naoValidQuantiaSangria = 0;

        // Short.valueOf boxes the environment code. The other scalars below use int literals that
        // Java boxes to Short directly because each is a constant within range, for example 3 for
        // tentativasEnvio.
        this.tipoAmbiente = Short.valueOf(ConstAmbiente.HOMOLOGACAO.getCodigo());
        this.tentativasEnvio = 3;
        this.bloquearAlteracaoVendedor = 0;
        this.portAutomacao = 0;
        this.bloquearBombaAuto = 0;
        // The child lists start empty so callers can add to them without null checks;
        // gruposLibFinancNFCe is not among them and stays null on a new instance.
        this.meiosPagamentoValid = new ArrayList<>();
        this.gerenciamentoMaquinas = new ArrayList<>();
        this.grupoAfericaoAbastecimento = new ArrayList<>();
        this.condicoesPagamento = new ArrayList<>();
        this.gruposCancNFCe = new ArrayList<>();
        this.gruposDescNFCe = new ArrayList<>();
        this.gruposOpBombaNFCe = new ArrayList<>();
        this.carteirasBoletos = new ArrayList<>();
        this.tiposPagamentosNFe = new ArrayList<>();
        this.abrirTelaClienteVenda = 0;
        this.validarLimiteInicioVenda = 0;
        this.validarValorCheques = 0;
        this.informarVendedorVenda = 0;
        this.obrigarPessoaAutorizadaNFCe = 0;
        this.tipoImpressaoDuplicata = 0;
        this.tipoImpressaoDanfeNfe = 0;
        this.tipoTabelaPrecoNFe = 0;
        this.permitirDescSobDesc = 0;
        this.usarPesqProduto = 0;
        this.usarPesqCategoria = 0;
        this.usarPesqNcm = 0;
        // Both of these start at 300, while tempoSegSincInc further down starts at 0.
        this.tempoSegSincRec = 300;
        this.tempoSegSincEnvio = 300;
        this.possuiBalanca = 0;
        this.nrImpressoesNFe = 1;
        this.nrImpressoesNFCe = 1;
        this.selecionarTipoNota = 0;
        // The D suffix lets the literal box to Double; a plain 0 is an int and would not compile
        // for this field.
        this.valorAvisoSangria = 0D;
        this.utilizarPreVenda = 0;
        this.avaliarLimiteCredito = 0;
        this.tipoAvaliacao = 0;
        this.atuaAutoDataHoraAutomacao = 0;
        this.tempoSincronizacaoBomba = 5000L;
        this.gerarControleVendaPedido = 0;
        this.permitirAlterarDataNFCe = 0;
        this.pesquisarPreVendaGeral = 0;
        this.alterarClientePreVenda = 0;
        this.bloquearVendaCfopRecVen = 0;
        this.naoImpNfceTransCons = 0;
        this.tempoSegSincInc = 0;
        // timeoutConexao starts at 60 while timeoutConexaoServidorERP starts at 0; each maps to
        // its own column.
        this.timeoutConexao = 60;
        this.nrNFCeEnvSincInc = 0;
        // Besides the two print counts set to 1 above, these Short fields start at 1 rather than
        // 0: tipoInformacaoRastreabilidade, bloquearSenhaSeguranca, destacarDesconto,
        // destacarDespAcessoria and informarDadosReformaTributaria.
        this.tipoInformacaoRastreabilidade = 1;
        this.alterarNatOperacaoPreVenda = 0;
        this.bloquearSenhaSeguranca = 1;
        this.timeoutConexaoServidorERP = 0;
        this.tipoAvaliacaoFinanceira = 0;
        this.destacarDesconto = 1;
        this.destacarDespAcessoria = 1;
        this.respeitarTipoConsumidorCliente = 0;
        this.bloqueioPreVenda = 0;
        this.versaoQrCodeNfce = EnumConstNFCeVersaoQRCode.VERSAO_2_0.getEnumId().shortValue();
        this.informarDadosReformaTributaria = 1;
    }

    @Override
    public boolean equals(Object other) {
        // The whole comparison is delegated to ToolBaseMethodsVO.equalsVO. Because hashCode below
        // is built from the identifier alone, two objects reported equal must share an identifier
        // for hash-based collections to work.
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // The identifier is the single argument for the pattern "{0}", so the text form carries no
        // other field.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        // The result depends only on getIdentificador(). An entity whose identifier is assigned or
        // changed after it goes into a HashSet, or becomes a HashMap key, will no longer be found
        // there.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
