// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfce.v14;

import java.util.Date;
import java.util.List;

import com.fenrevio.touchvomodel.vo.nfce.DTONFCeConsumidor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFeV14 {

    private Long periodoEmissaoNFCeIdentificadorERP;
    private Long periodoEmissaoNFeIdentificadorERP;
    private Long nfCeCaixaIdentificador;
    private Long empresaIdentificador;
    private Date dataEmissao;
    private Date dataAtualizacao;
    private Short indicadorConsumidorFinal;
    private Short indicadorPresencaConsumidor;
    private String serie;
    private Long numero;
    private Integer numeroRandomico;
    private Integer digitoVerificador;
    private Long unidadeFatClienteIdentificador;
    private Short tipoEntSai;
    private Short finalidadeEmissao;
    private Long versaoNfeIdentificador;
    private Long situacaoDocumentoIdentificador;
    private String formatoImpressao;
    private Short ambiente;
    private Integer status;
    private String nrProtocolo;
    private DTONFCeTotalizadores totalizadores;
    private DTONFCeTransp dadosTransporte;
    private DTONFCeEnderecoEntrega enderecoEntrega;
    private Long modeloDocFiscalIdentificador;
    private String versaoAplicativo;
    private List<DTONFCeItem> itens;
    private List<DTONFCePagamento> pagamentos;
    private List<DTONFCeObsContrib> obsContribuinte;
    private List<DTONFCeObsFisco> obsFisco;
    private Long nfCeControleCaixaIdentificadorERP;
    private Long convenioIdentificador;
    private Long representanteIdentificador;
    private DTONFCeLoteNotas loteNotas;
    private String chaveNFCe;
    private String identificadorCSCContribuinte;
    private String codigoCSCContribuinte;
    private String urlQrCode;
    private String urlConsulta;
    private Integer tipoEmissao;
    private byte[] xml;
    private DTONFCeCancelamento nfCeCancelamento;
    private DTONFCeEventoEpec nfceEventoEpec;
    private String digestValue;
    private String serialForSinc;
    private String serialForSincPedido;
    private Long identificadorERP;
    private String motivo;
    private Integer tipoAmbiente;
    private Date dataAutorizacao;
    private Long objObsGeralContribIdentificador;
    private String obsGeralContrib;
    private Long objObsGeralFiscoIdentificador;
    private String obsGeralFisco;
    private DTONFCeConsumidor nfCeConsumidor;
    private Long naturezaOperacaoIdentificador;
    private DTOInutilizacaoNumeracaoNFe inutilizacaoNFe;
    private DTONfceCancelamentoAnterior nfceCancelamentoAnterior;
    private Long pedidoIdentificadorERP;
    private Long pessoaAutorizadaIdentificador;
    private Date dataPrevSaida;
    private Long nfcePessoaIdentificadorERP;
    private Short enviado;
    private Long condicoesPagamentoIdentificador;
    private Short nfeTransferencia;
    private Long usuarioCancelamentoIdentificador;
    private Short sincronizacaoManual;
    private Date dataUltModificacao;
    private byte[] xmlAutorizacao;
    private List<DTONFCeVolume> volumes;
    private Double valorLimiteDispAntesVenda;
    private Double valorLimiteDispPosVenda;
    private Double limiteCredito;
    private Double totalCompras;
    private String placaVeiculo;
    private Long km;
    private String observacaoCliente;
    private String infAdicManualNFCe;
    private Short tipoIntermediadorComercial;
    private Long intermediadorComercialIdentificador;
    private String versaoPdv;
    private List<DTODadosRecAgrNFCe> receitasAgronomicas;
    private Long idReceituarioAgro;
    private Long nrReceitaAgro;
    private String cpfTecnicoReceita;
    private Short informarDadosReformaTributaria;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeTotalizadores {
        private Double baseCalculoICMS;
        private Double valorTotalICMS;
        private Double valorICMSDesonerado;
        private Double valorICMSFundoCombatePobreza;
        private Double valorTotalFundoCombatePobreza;
        private Double baseCalculoICMSST;
        private Double valorTotalICMSST;
        private Double valorTotalFundoCombatePobrezaST;
        private Double valorTotalFundoCombatePobrezaSTRetido;
        private Double valorTotalDosProdutosServicos;
        private Double percFreteTotal;
        private Double valorTotalFrete;
        private Double percSeguroTotal;
        private Double valorTotalSeguro;
        private Double percDescontoTotal;
        private Double valorTotalDesconto;
        private Double percDespAcessTotal;
        private Double valorTotalDespAcessorias;
        private Short percValorFrete;
        private Double percFreteInf;
        private Double valorFreteInf;
        private Short percValorSeguro;
        private Double percSeguroInf;
        private Double valorSeguroInf;
        private Short percValorDesconto;
        private Double percDescontoInf;
        private Double valorDescontoInf;
        private Short percValorDespAcess;
        private Double percDespAcessInf;
        private Double valorDespAcessoriasInf;
        private Double valorTotalII;
        private Double valorTotalIPI;
        private Double valorTotalIPIDevolvido;
        private Double valorTotalPIS;
        private Double valorTotalCOFINS;
        private Double valorTotalNFe;
        private Double valorTotalBruto;
        private Double valorTotalTributos;
        private Double valorTributosPrevistosEst;
        private Double valorTributosPrevistosFed;
        private Double valorTributosPrevistosMun;
        private Double percTributosPrevistosEst;
        private Double percTributosPrevistosFed;
        private Double percTributosPrevistosMun;
        private Double percTributosPrevistos;
        private Double qtdeTotalBCIcmsMonoRetAnt;
        private Double valorTotalIcmsMonoRetAnt;
        private Double valorTotalCbs;
        private Double valorTotalIbs;
        private Double valorTotalDoc;
        private Double valorTotalIbsMun;
        private Double valorTotalIbsUF;
        private Double baseCalculoCbsIbs;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeTransp {
        private Long tipoFreteIdentificador;
        private Long transportadorIdentificador;
        private Double valorFrete;
        private String placaVeiculo;
        private Long ufVeiculoIdentificador;
        private String registroANTTVeiculo;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeEnderecoEntrega {
        private String logradouro;
        private String numero;
        private String bairro;
        private String cep;
        private String complemento;
        private String referencia;
        private String observacao;
        private Long cidadeIdentificador;
        private String cpfCnpj;
        private String nomePessoaResp;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeItemICMS {
        private Long incidenciaIcmsIdentificador;
        private Long modalidadeIcmsIdentificador;
        private Double aliquotaIcms;
        private Double percRedBCIcms;
        private Double percDiferimento;
        private Double aliquotaIcmsFundoCombPobreza;
        private Double valorIcmsTributado;
        private Double valorIcmsIsento;
        private Double valorIcmsOutros;
        private Double valorIcms;
        private Double valoricmsOperacao;
        private Double valorIcmsDiferimento;
        private Double valorIcmsDesonerado;
        private Double valorIcmsFundoCombPobreza;
        private Double valorBcCalculoIcms;
        private Double valorBcCalculoIcmsFundoCombPobreza;
        private Double valorIcmsStRetido;
        private Double aliquotaIcmsSTRetido;
        private Double valorBcCalculoIcmsStRetido;
        private Long motivoDesoneracaoIcmsIdentificador;
        private Double aliquotaIcmsSimples;
        private Double valorIcmsSimples;
        private Double valorUnidIcmsSTRetAnt;
        private Double valorUnidBCIcmsSTRetAnt;
        private Double vrNaoTribIcms;
        private Double qtdeBCIcmsMonoRetAnt;
        private Double aliquotaAdRemIcmsRetAnt;
        private Double valorIcmsMonoRetAnt;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeItemPis {
        private Long incidenciaPisCofinsIdentificador;
        private Double valorBaseCalculo;
        private Double aliquota;
        private Double valor;
        private Double quantidadeVendida;
        private Double aliquotaQuantidade;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeItemCofins {
        private Long incidenciaPisCofinsIdentificador;
        private Double valorBaseCalculo;
        private Double aliquota;
        private Double valor;
        private Double quantidadeVendida;
        private Double aliquotaQuantidade;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeItemIpi {
        private Long incidenciaIpiIdentificador;
        private Double aliquota;
        private Double valorIpiTributado;
        private Double valorIpiIsento;
        private Double valorIpiOutros;
        private Double valorIpiIndustria;
        private Double valorIpiObservacao;
        private Double valorIpiComercio;
        private Double quantidadeVendida;
        private Long classeEnqIpiIdentificador;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeItemLote {
        private String numeroLote;
        private Double quantidade;
        private Date dataFabricacao;
        private Date dataValidade;
        private String codigoAgregacao;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeItemCbs {
        private Long incidenciaTributariaIdentificador;
        private Long incidenciaTributariaClassIdentificador;
        private Double aliquotaCBS;
        private Double baseCalculoCBS;
        private Double percRedBC;
        private Double percRedAliquotaCBS;
        private Double aliquotaEfetivaCBS;
        private Double aliquotaDiferimentoCBS;
        private Double valorDiferimentoCBS;
        private Double valorCBS;
        private Double valorDevCBS;
        private Double aliquotaCredPresumidoCBS;
        private Double valorCredPresCBS;
        private Double valorEstornoCreditoCbs;
        private Long incidenciaTributariaRegIdentificador;
        private Long incidenciaTributariaClassRegIdentificador;
        private Double aliquotaCBSReg;
        private Double aliquotaEfetivaCBSReg;
        private Double valorCBSReg;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeItemIbs {
        private Long incidenciaTributariaIdentificador;
        private Long incidenciaTributariaClassIdentificador;
        private Double valorBaseCalcIBS;
        private Double aliquotaIBSUF;
        private Double aliquotaDiferimentoIBSUF;
        private Double valorDiferimentoIBSUF;
        private Double valorDevolucaoIBSUF;
        private Double percRedAliquotaIBSUF;
        private Double aliquotaEfetivaIBSUF;
        private Double valorIBSUF;
        private Double aliquotaIBSMun;
        private Double aliquotaDiferimentoIBSMun;
        private Double valorDiferimentoIBSMun;
        private Double valorDevolucaoIBSMun;
        private Double percRedAliquotaIBSMun;
        private Double aliquotaEfetivaIBSMun;
        private Double valorIBSMun;
        private Double percRedBC;
        private Double valorEstornoCreditoIbsUF;
        private Double valorEstornoCreditoIbsMun;
        private Long incidenciaTributariaRegIdentificador;
        private Long incidenciaTributariaClassRegIdentificador;
        private Double aliquotaIBSUFReg;
        private Double aliquotaEfetivaIBSUFReg;
        private Double valorIBSUFReg;
        private Double aliquotaIBSMunReg;
        private Double aliquotaEfetivaIBSMunReg;
        private Double valorIBSMunReg;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeItem {
        private Long gradeCorIdentificador;
        private Long produtoIdentificador;
        private Long cfopIdentificador;
        private Double quantidadeComercial;
        private Double quantidadeTributaria;
        private Double valorUnitarioComercial;
        private Double valorCusto;
        private Double valorUnitarioTributario;
        private Double valorTotal;
        private Double valorTotalBruto;
        private Short compoeTotal;
        private Integer numeroItem;
        private DTONFCeItemICMS icms;
        private DTONFCeItemPis pis;
        private DTONFCeItemCofins cofins;
        private DTONFCeItemIpi ipi;
        private String infAdicionalProd;
        private Double percentualFrete;
        private Double valorFrete;
        private Double percentualSeguro;
        private Double valorSeguro;
        private Double percentualDesconto;
        private Double valorDesconto;
        private Double percentualDescontoPromocional;
        private Double valorDescontoPromocional;
        private Double percentualDespAcess;
        private Double valorDespesasAcessorias;
        private Short percValorFrete;
        private Double percentualFreteInf;
        private Double valorFreteInf;
        private Short percValorSeguro;
        private Double percentualSeguroInf;
        private Double valorSeguroInf;
        private Short percValorDesconto;
        private Double percentualDescontoInf;
        private Double valorDescontoInf;
        private Short percValorDespAcess;
        private Double percentualDespAcessInf;
        private Double valorDespesasAcessoriasInf;
        private Double percentualFreteRat;
        private Double valorFreteRat;
        private Double percentualSeguroRat;
        private Double valorSeguroRat;
        private Double percentualDescontoRat;
        private Double valorDescontoRat;
        private Double percentualDespAcessRat;
        private Double valorDespesasAcessoriasRat;
        private String numeroPedidoCliente;
        private Short status;
        private Short statusOriginal;
        private Integer numeroPedidoItemCliente;
        private Double valorTotalTributos;
        private Double valorTributosPrevistosEst;
        private Double valorTributosPrevistosFed;
        private Double valorTributosPrevistosMun;
        private Long modeloFiscalIdentificador;
        private Long paramTribCbsIbsClassIdentificador;
        private String codigoBarras;
        private String codigoBarrasTributavel;
        private Double percentualComissao;
        private Long representanteIdentificador;
        private Double percTributosPrevistos;
        private Double percTributosPrevistosEst;
        private Double percTributosPrevistosFed;
        private Double percTributosPrevistosMun;
        private Long usuarioCancelamentoIdentificador;
        private Long preAbastecimentoIdentificadorERP;
        private Long centroEstoqueIdentificador;
        private Double valorPartida;
        private Long unidadeMedidaTribIdentificador;
        private Double fatorConversao;
        private Short tipoDesconto;
        private Short movimentacaoFisica;
        private Long empresaIdentificador;
        private String serialForSinc;
        private Short codigoBarrasPesavel;
        private String nrLoteFabricacao;
        private Date dataFabricacao;
        private Date dataValidade;
        private List<DTONFCeItemLote> lotes;
        private DTONFCeItemCbs cbs;
        private DTONFCeItemIbs ibs;
        private Double valorTotalItemDoc;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeTitulo {
        private Date dataCadastro;
        private Date dataVencimento;
        private Double valor;
        private Short numeroParcela;
        private String serialForSinc;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeChequeTerceiros {
        private String banco;
        private String agencia;
        private String agenciaDC;
        private String contaCorrente;
        private String contaCorrenteDC;
        private Integer numero;
        private Double valor;
        private String titular;
        private Date dataEntrada;
        private Date dataVencimento;
        private Short tipoCompensacao;
        private Long infPagamentoPedidoIdentificador;
        private String codigoCMC;
        private String cnpjTitular;
        private Date dataBomPara;
        private String c1c2c3;
        private String serialForSinc;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCePagamentoCDC {
        private Double valorPagamento;
        private Double valorSaque;
        private String nsu;
        private String via1;
        private String via2;
        private String codigoBandeiraCartao;
        private Long nrNFCe;
        private Short status;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCePagamento {
        private Long condicoesPagamentoIdentificador;
        private Long meioPagamentoIdentificador;
        private Double valor;
        private Double valorTroco;
        private Double valorLiquido;
        private String nrAutorizacao;
        private Short status;
        private List<DTONFCeTitulo> titulos;
        private List<DTONFCeChequeTerceiros> chequeTerceiros;
        private Long tipoPagamentoNFeIdentificador;
        private Long bandeiraCartaoNFeIdentificador;
        private Long credenciadoraCreditoDebitoIdentificador;
        private Short tipoIntegracao;
        private Short numeroParcelas;
        private DTONFCePagamentoCDC nfcePagamentoCDC;
        private Long bandeiraTEFIdentificador;
        private Short permitirTEF;
        private String serialForSinc;
        private String codigoBandeiraTEF;
        private String serialForSincCupomDesconto;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeObsContrib {
        private Long obsFaturamentoIdentificador;
        private String conteudo;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeObsFisco {
        private Long obsFaturamentoIdentificador;
        private String conteudo;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeLoteNotas {
        private Short status;
        private String retorno;
        private Short tipoAmbiente;
        private String numeroProtocolo;
        private Long versaoNFeIdentificador;
        private Date dataCadastro;
        private Date dataRecepcao;
        private Date dataAtualizacao;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeCancelamento {
        private String motivo;
        private String justificativa;
        private String nrProtocoloCancelamento;
        private Integer status;
        private Date dataCancelamento;
        private byte[] xmlCancelamento;
        private Long usuarioIdentificador;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeEventoEpec {
        private Long numSeqEvento;
        private Date dataHoraProt;
        private Short status;
        private String motivo;
        private String nrProtocolo;
        private String chave;
        private byte[] xmlEpec;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOInutilizacaoNumeracaoNFe {
        private Date dataCadastro;
        private Long empresaIdentificador;
        private String chaveID;
        private Date periodo;
        private Long modeloDocFiscalIdentificador;
        private Long numeroInicial;
        private Long numeroFinal;
        private String justificativa;
        private String serie;
        private Integer status;
        private String motivo;
        private String numProtocolo;
        private Short enviado;
        private byte[] conteudoInutilizacao;
        private byte[] conteudoEnviado;
        private Long tipoEmissaoNFeIdentificador;
        private String serialForSinc;
        private Date dataAtualizacao;
        private Long identificadorERP;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONfceCancelamentoAnterior {
        private String motivo;
        private String justificativa;
        private String nrProtocoloCancelamento;
        private Integer status;
        private Long nfceIdentificadorERP;
        private Date dataCancelamento;
        private byte[] xmlCancelamento;
        private Long usuarioIdentificador;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeVolume {
        private Long embalagemIdentificador;
        private Long numeroVolume;
        private Integer quantidade;
        private Double pesoLiquido;
        private Double pesoBruto;
        private String marca;
        private String serialForSinc;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTODadosRecAgrNFCe {
        private Long nrReceitaAgro;
        private String cpfTecnicoReceita;
    }
}
