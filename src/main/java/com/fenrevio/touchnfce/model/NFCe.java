/*
 * Maps one consumer electronic invoice (NFC-e) onto the NFCE table through JPA and Hibernate
 * annotations, with Lombok generating the getters and setters. Lookup data such as the company,
 * cash register, emission periods, batch and operation nature are plain foreign-key references.
 * Dependent records such as items, payments, observations, volumes and agronomic recipes are child
 * collections whose rows carry the foreign key and are saved and deleted along with the note. The
 * constructor fills defaults for a note that has been created but not sent. The required
 * cash-control link and sync serial are left null by the constructor and must be set before the
 * first persist. Equality and hashing go through ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeFinalidadeEmissao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Notas Fiscal de Consumidor Eletronicas.
 *
 */
@Entity
@Getter
@Setter
@Table(name = "NFCE", uniqueConstraints = {
    @UniqueConstraint(name = "UK_NFCE_NUM_SER", columnNames = {"numero", "serie", "id_modelo_doc_fiscal"}),
    @UniqueConstraint(name = "UK_NFCE_TRANSP", columnNames = {"ID_DADOS_TRANSPORTE"}),
    @UniqueConstraint(name = "UK_NFCE_SERIAL_FOR_SINC", columnNames = {"serial_for_sinc"}),
    @UniqueConstraint(name = "UK_NFCE_NFCE_CANC_ANT", columnNames = {"id_nfce_canc_anterior"}),
    @UniqueConstraint(name = "UK_NFCE_TOTALIZADORES", columnNames = {"ID_TOTALIZADORES"})})
public class NFCe implements Serializable, Cloneable {

    // The key comes from the GEN_NFCE database sequence through the generator named "sequence". It
    // stays null until the entity is persisted, and hashCode reads it.
    @Id
    @Column(name = "ID_NFCE", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE")
    private Long identificador;

    @ManyToOne
    @JoinColumn(name = "id_periodo_emissao_nfce", foreignKey = @ForeignKey(name = "FK_NFCE_PER_EMISSAO_NFCE"))
    private NFCePeriodoEmissao periodoEmissaoNFCe;
    @ManyToOne
    @JoinColumn(name = "id_periodo_emissao_nfe", foreignKey = @ForeignKey(name = "FK_NFCE_PER_EMISSAO_NFE"))
    private PeriodoEmissaoNFe periodoEmissaoNFe;

    @ManyToOne
    @JoinColumn(name = "id_nfce_caixa", foreignKey = @ForeignKey(name = "FK_NFCE_NFCE_CAIXA"))
    private NFCeCaixa nfCeCaixa;

    @ManyToOne
    @JoinColumn(name = "id_empresa", foreignKey = @ForeignKey(name = "FK_NFCE_EMPRESA"))
    private Empresa empresa;

    // The constructor sets this to the moment the object is built, not the moment it is persisted
    // or sent. A note built now and sent later keeps the earlier time unless the field is
    // reassigned.
    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(name = "data_emissao")
    private Date dataEmissao;

    // Hibernate manages this timestamp for optimistic locking. It is checked and advanced on every
    // update, so flushing a copy that holds an older value fails instead of overwriting newer
    // data. Code should not set it by hand.
    @Version
    @Column(name = "data_atualizacao")
    private Timestamp dataAtualizacao;

    @Column(name = "indicadador_consumidor_final")
    private Short indicadorConsumidorFinal;

    @Column(name = "indicador_presenca_consumidor")
    private Short indicadorPresencaConsumidor;

    @Column(name = "serie")
    private String serie;

    // The triple of numero, serie and id_modelo_doc_fiscal must be unique under UK_NFCE_NUM_SER.
    // The database rejects a second note that has the same series and number for the same fiscal
    // document model.
    @Column(name = "numero")
    private Long numero;

    @Column(name = "numero_randomico")
    private Integer numeroRandomico;

    @Column(name = "digito_verificador")
    private Integer digitoVerificador;

    @ManyToOne
    @JoinColumn(name = "id_unidade_fat_cliente", foreignKey = @ForeignKey(name = "FK_NFCE_UNID_FAT_CLIENTE"))
    private UnidadeFatCliente unidadeFatCliente;

    @Column(name = "tipo_ent_sai")
    private Short tipoEntSai;

    @Column(name = "finalidade_emissao") //FINALIDADE - EnumConstNFeFinalidadeEmissao
    private Short finalidadeEmissao;

    @ManyToOne
    @JoinColumn(name = "id_versao_nfe", foreignKey = @ForeignKey(name = "FK_NFCE_VERSAO_NFE"))
    private VersaoNFe versaoNfe;

    @ManyToOne
    @JoinColumn(name = "id_situacao_documento", foreignKey = @ForeignKey(name = "FK_NFCE_SIT_DOCUMENTO"))
    private SituacaoDocumento situacaoDocumento;

    @Column(name = "formato_impressao")
    private String formatoImpressao;

    @Column(name = "ambiente")
    private Short ambiente;

    // Holds an EnumConstNFeStatus code. A new note starts at NFCE_CRIADA_NAO_ENV, and motivo keeps
    // the matching text.
    @Column(name = "status")
    private Integer status;

    @Column(name = "nr_protocolo")
    private String nrProtocolo;

    //Totalizadores e Transportador
    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "id_totalizadores", foreignKey = @ForeignKey(name = "FK_NFCE_TOTALIZADORES"), unique = true)
    private NFCeTotalizadores totalizadores;

    // The unique join column, backed by UK_NFCE_TRANSP, lets each transport row belong to at most
    // one note, in the same way the totalizadores link above works. CascadeType.ALL includes
    // REMOVE, so deleting the note also deletes this row.
    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "id_dados_transporte", foreignKey = @ForeignKey(name = "FK_NFCE_DADOS_TRANSPORTE"), unique = true)
    private NFCeTransp dadosTransporte;

    // Cascades every operation, including remove, to the delivery address. Unlike transport and
    // totals, no unique constraint covers this column.
    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "id_endereco_entrega", foreignKey = @ForeignKey(name = "FK_NFCE_NFCE_END_ENTREGA"))
    private NFCeEnderecoEntrega enderecoEntrega;

    //Modelo Doc Fiscal
    @ManyToOne
    @JoinColumn(name = "id_modelo_doc_fiscal", foreignKey = @ForeignKey(name = "FK_NFCE_MOD_DOC_FISCAL"))
    private ModeloDocFiscal modeloDocFiscal;

    @Column(name = "versao_aplicativo")
    private String versaoAplicativo;

    // Intens
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "nfce", cascade = CascadeType.ALL, orphanRemoval = true)
    @Fetch(FetchMode.SUBSELECT)
    private List<NFCeItem> itens = new LinkedList<>();

    // pagamentos
    @OneToMany(mappedBy = "nfce", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
    private List<NFCePagamento> pagamentos;

    // The link is stored in the child's nfce field, as with the other mappedBy collections here.
    // Each permission log added to this list must also get its nfce set to this note, or its row
    // is saved without the link. Orphan removal deletes rows that are taken out of the list.
    @OneToMany(mappedBy = "nfce", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
    private List<NFCeLogPermissaoUsuario> liberacoes;

    // Observaçoes
    @OneToMany(mappedBy = "nfce", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
    private List<NFCeObsContrib> obsContribuinte;

    @OneToMany(mappedBy = "nfce", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
    private List<NFCeObsFisco> obsFisco;

    // The join column is NOT NULL and the constructor does not fill it, so a cash-control record
    // must be assigned before the first flush or the insert fails.
    @ManyToOne
    @JoinColumn(nullable = false, name = "id_controle_caixa", foreignKey = @ForeignKey(name = "FK_NFCE_NFCE_CONTROLE_CAIXA"))
    private NFCeControleCaixa nfCeControleCaixa;

    @ManyToOne
    @JoinColumn(name = "id_convenio", foreignKey = @ForeignKey(name = "FK_NFCE_CONVENIO"))
    private Convenio convenio;

    @ManyToOne
    @JoinColumn(name = "id_representante", foreignKey = @ForeignKey(name = "FK_NFCE_REPRESENTANTE"))
    private Representante representante;

    // Campos Referentes a NFCe -----------------------------------------------
    @ManyToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "id_lote_notas", foreignKey = @ForeignKey(name = "FK_NFCE_LOTE_NOTAS"))
    private NFCeLoteNotas loteNotas;

    // Access key of the note, stored in a column of up to 100 characters.
    @Column(name = "chave_nfce", length = 100)
    private String chaveNFCe; //---  ID da Nota (chave gerada)- 100 coluna

    @Column(name = "identificador_csc_contribuinte", length = 100)
    private String identificadorCSCContribuinte;//---  ID 2 OPCIONAL - 100 colunaS

    @Column(name = "codigo_csc_contribuinte", length = 100)
    private String codigoCSCContribuinte; //---- pegar no programa - 100 coluna

    // QR code URL, stored in a column of up to 2000 characters. The query URL below has the same
    // size.
    @Column(name = "url_qr_code", length = 2000)
    private String urlQrCode; //---  QR Code 2000 coluna

    @Column(name = "url_consulta", length = 2000)
    private String urlConsulta; //---  Url de consulta 2000 coluna

    @Column(name = "tipo_emissao", length = 100)
    private Integer tipoEmissao; //---  Tipo Emisao (normal/off-line)- 100

    @Column(name = "xml")
    private byte[] xml;


    // Cancelamento-----------------------------------------------------
    @OneToOne(mappedBy = "nfce")
    @Cascade(value = org.hibernate.annotations.CascadeType.ALL)
    private NFCeCancelamento nfCeCancelamento;

    // This is the inverse side: the foreign key lives in NFCeEventoEpec.nfce. The Hibernate
    // cascade ALL saves and deletes the EPEC event together with the note.
    @OneToOne(mappedBy = "nfce", fetch = FetchType.LAZY)
    @Cascade(value = org.hibernate.annotations.CascadeType.ALL)
    private NFCeEventoEpec nfceEventoEpec;

    @Column(name = "digest_value")
    private String digestValue;

    // Required and unique under UK_NFCE_SERIAL_FOR_SINC. The constructor leaves it null, so each
    // note needs its own distinct value before it is persisted.
    @Column(name = "serial_for_sinc", nullable = false, length = 100)
    private String serialForSinc;

    @Column(name = "serial_for_sinc_pedido", length = 100)
    private String serialForSincPedido;

    @Column(name = "identificador_erp")
    private Long identificadorERP;

    // Starts as EnumConstantsMentorSimNao.NAO, which marks the note as not yet synchronized with
    // the ERP.
    @Column(name = "status_sinc_erp")
    private Short statusSincERP;

    @Column(name = "motivo")
    private String motivo;

    @Column(name = "tipo_ambiente")
    private Integer tipoAmbiente;

    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(name = "data_autorizacao")
    private Date dataAutorizacao;

    // Observações--------------------------------
    @ManyToOne
    @JoinColumn(name = "id_obs_geral_contrib", foreignKey = @ForeignKey(name = "FK_NFCE_OBS_GERAL_CONTRIB"))
    private ObjectObsDinamica objObsGeralContrib;

    // Free text of up to 5000 characters. It sits beside the objObsGeralContrib reference, and the
    // fisco pair below follows the same pattern.
    @Column(name = "obs_geral_contrib", length = 5000)
    private String obsGeralContrib;

    @ManyToOne
    @JoinColumn(name = "id_obs_geral_fisco", foreignKey = @ForeignKey(name = "FK_NFCE_OBS_GERAL_FISCO"))
    private ObjectObsDinamica objObsGeralFisco;

    @Column(name = "obs_geral_fisco", length = 5000)
    private String obsGeralFisco;

    // Cascade ALL also applies to the consumer record, so persisting or removing the note does the
    // same to it.
    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "id_nfce_consumidor", foreignKey = @ForeignKey(name = "FK_NFCE_NFCE_CONSUMIDOR"))
    private NFCeConsumidor nfCeConsumidor;

    @ManyToOne
    @JoinColumn(name = "id_natureza_operacao", foreignKey = @ForeignKey(name = "FK_NFCE_NFCE_NAT_OPERACAO"))
    private NaturezaOperacao naturezaOperacao;

    // Inverse one-to-one with no cascade. Saving or deleting the note does not touch the numbering
    // disablement record.
    @OneToOne(mappedBy = "nfce")
    private InutilizacaoNumeracaoNFe inutilizacaoNFe;

    // The cascade leaves out REMOVE, so deleting this note keeps the earlier cancellation.
    // UK_NFCE_NFCE_CANC_ANT lets each earlier cancellation be referenced by at most one note.
    @ManyToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
    @JoinColumn(name = "id_nfce_canc_anterior", foreignKey = @ForeignKey(name = "FK_NFCE_NFCE_NFCE_CANC_ANT"))
    private NFCeCancelamento nfceCancelamentoAnterior;

    @ManyToOne
    @JoinColumn(name = "id_pedido", foreignKey = @ForeignKey(name = "FK_NFCE_PEDIDO"))
    private Pedido pedido;

    @ManyToOne
    @JoinColumn(name = "id_pessoa_autorizada", foreignKey = @ForeignKey(name = "FK_NFCE_PESSOA_AUTORIZADA"))
    private Pessoa pessoaAutorizada;

    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(name = "data_prev_saida")
    private Date dataPrevSaida;

    // Cascade ALL: the person snapshot is stored and removed along with the note.
    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "id_nfce_pessoa", foreignKey = @ForeignKey(name = "FK_NFCE_NFCE_PESSOA"))
    private NFCePessoa nfcePessoa;

    @Column(name = "enviado")
    private Short enviado;

    @ManyToOne
    @JoinColumn(name = "id_condicoes_pagamento", foreignKey = @ForeignKey(name = "FK_NFCE_COND_PAGAMENTO"))
    private CondicoesPagamento condicoesPagamento;

    @Column(name = "nfe_Transferencia")
    private Short nfeTransferencia;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuario_cancelamento", foreignKey = @ForeignKey(name = "FK_NFCE_USUARIO_CANC"))
    private Usuario usuarioCancelamento;

    @Column(name = "sincronizacao_Manual")
    private Short sincronizacaoManual;

    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(name = "data_ult_modificacao")
    private Date dataUltModificacao;

    @Column(name = "xml_autorizacao")
    private byte[] xmlAutorizacao;

    // Mapped by the child field nfCe, which differs in case from the nfce used by the other
    // collections. The list is created at declaration, so it is never null on a new instance.
    @OneToMany(mappedBy = "nfCe", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NFCeVolume> volumes = new LinkedList<>();

    // Credit figures start at 0.0 in the constructor. The limits before and after the sale, the
    // credit limit and the purchase total are separate columns.
    @Column(name = "VALOR_LIMITE_DISP_ANTES_VENDA")
    private Double valorLimiteDispAntesVenda;

    @Column(name = "VALOR_LIMITE_DISP_POS_VENDA")
    private Double valorLimiteDispPosVenda;

    @Column(name = "LIMITE_CREDITO")
    private Double limiteCredito;

    @Column(name = "TOTAL_COMPRAS")
    private Double totalCompras;

    @Column(name = "PLACA_VEICULO", length = 10)
    private String placaVeiculo;

    @Column(name = "KM_VEICULO")
    private Long km;

    @Column(name = "OBSERVACAO_CLIENTE", length = 2000)
    private String observacaoCliente;

    @Column(name = "INF_ADIC_MANUAL_NFCE", length = 2000)
    private String infAdicManualNFCe;

    // Starts at EnumConstNFeIndIntermediador.NAO_SE_APLICA, and the lazily loaded intermediary
    // below stays null in that case unless set.
    @Column(name = "TIPO_INTERMEDIADOR_COMERCIAL")
    private Short tipoIntermediadorComercial;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INTERMEDIADOR_COMERCIAL")
    private IntermediadorComercial intermediadorComercial;

    @Column(name = "VERSAO_PDV")
    private String versaoPdv;

    // SUBSELECT fetching means the first access loads the recipes of every note returned by the
    // same query in one extra select. The items collection uses the same setting.
    @OneToMany(mappedBy = "nfce", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
    @Fetch(FetchMode.SUBSELECT)
    private List<DadosRecAgrNFCe> receitasAgronomicas;

    @Column(name = "ID_RECEITUARIO_AGRO")
    private Long idReceituarioAgro;

    @Column(name = "NR_RECEITA_AGRO")
    private Long nrReceitaAgro;

    @Column(name = "CPF_TECNICO_RECEITA", length = 100)
    private String cpfTecnicoReceita;

    @Column(name = "INF_DADOS_REFORMA_TRIBUTARIA")
    private Short informarDadosReformaTributaria;

    // Sets defaults for a note that has been created but not sent. The child lists are initialized
    // so callers can add to them without null checks, and the counters, flags and credit values
    // are zeroed.
    public NFCe() {
        this.pagamentos = new LinkedList<>();
        this.obsFisco = new LinkedList<>();
        this.obsContribuinte = new LinkedList<>();
        this.statusSincERP = EnumConstantsMentorSimNao.NAO.value;
        this.status = EnumConstNFeStatus.NFCE_CRIADA_NAO_ENV.getValue();
        this.motivo = EnumConstNFeStatus.NFCE_CRIADA_NAO_ENV.getDescricao();
        this.finalidadeEmissao = EnumConstNFeFinalidadeEmissao.NORMAL.getValueAsShort();
        this.liberacoes = new LinkedList<>();
        // Takes the production environment code from ConstAmbiente and stores it as a Short.
        this.ambiente = Short.valueOf(ConstAmbiente.PRODUCAO.getCodigo());
        // The check digit starts at 0 on every new note.
        this.digitoVerificador = 0;
        this.indicadorConsumidorFinal = EnumConstantsMentorSimNao.SIM.getValue();
        this.indicadorPresencaConsumidor = EnumConstNFeIndicadorPresConsumidor.OPERACAO_PRESENCIAL.getValue();
        this.dataEmissao = new Date();

        // This call runs after the enum description was assigned above and replaces it. A new note
        // therefore ends with motivo equal to this literal.
        setMotivo("Nao Enviada");
        // enviado, nfeTransferencia and sincronizacaoManual are Short flags that all start at 0.
        this.enviado = 0;
        this.nfeTransferencia = 0;
        this.sincronizacaoManual = 0;
        this.tipoIntermediadorComercial = EnumConstNFeIndIntermediador.NAO_SE_APLICA.getValue();
        this.valorLimiteDispAntesVenda = 0.0;
        this.valorLimiteDispPosVenda = 0.0;
        this.limiteCredito = 0.0;
        this.totalCompras = 0.0;
        this.km = 0L;
        // Stamps this fixed PDV version string on every note created through this constructor.
        this.versaoPdv = "202511-05";
        this.receitasAgronomicas = new ArrayList<>();
        // The tax reform data flag starts at 1.
        this.informarDadosReformaTributaria = 1;
    }

    // Lombok does not generate a setter for this field because one is written by hand here, and
    // this one only assigns the field.
    public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
        this.unidadeFatCliente = unidadeFatCliente;
    }


    // Equality is decided by ToolBaseMethodsVO.equalsVO on this object and the argument.
    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    // The two placeholders take serie and numero in that order, so the text shows the series and
    // number rather than the database key.
    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("Serie: {0} Nr.:{1}", new Object[]{this.getSerie(), this.getNumero()});
    }

    // The hash comes from identificador alone, so its value depends on whether the sequence has
    // assigned a key yet.
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
