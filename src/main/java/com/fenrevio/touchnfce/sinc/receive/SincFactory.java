/*
 * Runs the receive side of data synchronization, where each SincBase loads one kind of record from
 * the server for a time window and saves it. A full receive builds its window from the stored
 * last-sync time minus 10 s up to the server's clock, checks the two times, and asks every sinc
 * for its pending count. It then runs sincAndSave in list order only where the count is positive
 * or missing. Finally it moves the stored last-sync time forward and logs the window. The
 * customer-only and message-only runs use the same window but leave the stored time untouched, and
 * the optional listener gets before, progress and after callbacks from every run on the shared
 * instance.
 */
package com.fenrevio.touchnfce.sinc.receive;

import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorexceptions.exceptions.impl.zip.ExceptionZip;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.LogSincronizacao;
import com.fenrevio.touchnfce.service.impl.ServiceLogSincronizacao;
import com.fenrevio.touchnfce.sinc.ToolWebService;
import com.fenrevio.touchnfce.sinc.receive.impl.SincAliquotaPadraoImposto;
import com.fenrevio.touchnfce.sinc.receive.impl.SincAliquotaReferenciaImposto;
import com.fenrevio.touchnfce.sinc.receive.impl.SincAvaliadorExpTabExp;
import com.fenrevio.touchnfce.sinc.receive.impl.SincAvaliadorExpTabExpValor;
import com.fenrevio.touchnfce.sinc.receive.impl.SincAvaliadorExpressoes;
import com.fenrevio.touchnfce.sinc.receive.impl.SincAvaliadorExpressoesFormulas;
import com.fenrevio.touchnfce.sinc.receive.impl.SincAvaliadorExpressoesPreFormulas;
import com.fenrevio.touchnfce.sinc.receive.impl.SincAvaliadorExpressoesVarConst;
import com.fenrevio.touchnfce.sinc.receive.impl.SincBandeiraCartaoNFe;
import com.fenrevio.touchnfce.sinc.receive.impl.SincBandeiraTEF;
import com.fenrevio.touchnfce.sinc.receive.impl.SincBicoBombaCombustivel;
import com.fenrevio.touchnfce.sinc.receive.impl.SincBombaCombustivel;
import com.fenrevio.touchnfce.sinc.receive.impl.SincCarteiraCobranca;
import com.fenrevio.touchnfce.sinc.receive.impl.SincCategoriaCbsIbs;
import com.fenrevio.touchnfce.sinc.receive.impl.SincCategoriaPessoa;
import com.fenrevio.touchnfce.sinc.receive.impl.SincCentroEstoque;
import com.fenrevio.touchnfce.sinc.receive.impl.SincCest;
import com.fenrevio.touchnfce.sinc.receive.impl.SincCfop;
import com.fenrevio.touchnfce.sinc.receive.impl.SincCidade;
import com.fenrevio.touchnfce.sinc.receive.impl.SincClasseEnquadramentoIpi;
import com.fenrevio.touchnfce.sinc.receive.impl.SincClassificacaoClientes;
import com.fenrevio.touchnfce.sinc.receive.impl.SincClassificacaoProduto;
import com.fenrevio.touchnfce.sinc.receive.impl.SincClassificacaoProdutoANP;
import com.fenrevio.touchnfce.sinc.receive.impl.SincClassificacaoTribCbsIbsModDoc;
import com.fenrevio.touchnfce.sinc.receive.impl.SincClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.sinc.receive.impl.SincCliente;
import com.fenrevio.touchnfce.sinc.receive.impl.SincClienteFichaFinanceiraAutorizados;
import com.fenrevio.touchnfce.sinc.receive.impl.SincClienteNFCe;
import com.fenrevio.touchnfce.sinc.receive.impl.SincClienteNFCeMeioPag;
import com.fenrevio.touchnfce.sinc.receive.impl.SincClienteUnidadeFat;
import com.fenrevio.touchnfce.sinc.receive.impl.SincClienteVeiculo;
import com.fenrevio.touchnfce.sinc.receive.impl.SincCnae;
import com.fenrevio.touchnfce.sinc.receive.impl.SincCondicoesPagamento;
import com.fenrevio.touchnfce.sinc.receive.impl.SincConfigValPedidos;
import com.fenrevio.touchnfce.sinc.receive.impl.SincConfigValPedidosItGrupo;
import com.fenrevio.touchnfce.sinc.receive.impl.SincConfigValPedidosItem;
import com.fenrevio.touchnfce.sinc.receive.impl.SincConfiguracaoCertificado;
import com.fenrevio.touchnfce.sinc.receive.impl.SincConfiguracaoCertificadoItem;
import com.fenrevio.touchnfce.sinc.receive.impl.SincCor;
import com.fenrevio.touchnfce.sinc.receive.impl.SincDadosFiscaisUF;
import com.fenrevio.touchnfce.sinc.receive.impl.SincDadosFiscaisUFNCMFCP;
import com.fenrevio.touchnfce.sinc.receive.impl.SincDiaSemana;
import com.fenrevio.touchnfce.sinc.receive.impl.SincEmbalagem;
import com.fenrevio.touchnfce.sinc.receive.impl.SincEmpresa;
import com.fenrevio.touchnfce.sinc.receive.impl.SincEspecie;
import com.fenrevio.touchnfce.sinc.receive.impl.SincGrupo;
import com.fenrevio.touchnfce.sinc.receive.impl.SincGrupoEmpresa;
import com.fenrevio.touchnfce.sinc.receive.impl.SincGrupoPessoas;
import com.fenrevio.touchnfce.sinc.receive.impl.SincICMSSTRetidoAntInfo;
import com.fenrevio.touchnfce.sinc.receive.impl.SincIncidenciaCbsIbs;
import com.fenrevio.touchnfce.sinc.receive.impl.SincIncidenciaIcms;
import com.fenrevio.touchnfce.sinc.receive.impl.SincIncidenciaIpi;
import com.fenrevio.touchnfce.sinc.receive.impl.SincIncidenciaPisCofins;
import com.fenrevio.touchnfce.sinc.receive.impl.SincInfoUltEntradaProduto;
import com.fenrevio.touchnfce.sinc.receive.impl.SincIntermediadorComercial;
import com.fenrevio.touchnfce.sinc.receive.impl.SincMeioPagamento;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModalidadeIcms;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloDocFiscal;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloEmail;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscal;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscalCatPessoa;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscalEmpresa;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscalIcms;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscalIpi;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscalNCM;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscalNatOperacao;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscalOBSContrib;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscalOBSFisco;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscalPisCofins;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscalProduto;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscalProdutos;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscalProdutosVinc;
import com.fenrevio.touchnfce.sinc.receive.impl.SincModeloFiscalUF;
import com.fenrevio.touchnfce.sinc.receive.impl.SincMotivoDesoneracaoIcms;
import com.fenrevio.touchnfce.sinc.receive.impl.SincMsgComandosNFCe;
import com.fenrevio.touchnfce.sinc.receive.impl.SincMsgComandosNFCeEmp;
import com.fenrevio.touchnfce.sinc.receive.impl.SincNFCeCaixa;
import com.fenrevio.touchnfce.sinc.receive.impl.SincNFCeOpcoes;
import com.fenrevio.touchnfce.sinc.receive.impl.SincNFCeOpcoesCondPagamento;
import com.fenrevio.touchnfce.sinc.receive.impl.SincNFCeOpcoesGereMaquinas;
import com.fenrevio.touchnfce.sinc.receive.impl.SincNFCeOpcoesGrupoAferAbastecimento;
import com.fenrevio.touchnfce.sinc.receive.impl.SincNFCeOpcoesGrupoCanc;
import com.fenrevio.touchnfce.sinc.receive.impl.SincNFCeOpcoesGrupoDesc;
import com.fenrevio.touchnfce.sinc.receive.impl.SincNFCeOpcoesGrupoFinanc;
import com.fenrevio.touchnfce.sinc.receive.impl.SincNFCeOpcoesGrupoOpBomba;
import com.fenrevio.touchnfce.sinc.receive.impl.SincNFCeOpcoesMeioPagamento;
import com.fenrevio.touchnfce.sinc.receive.impl.SincNFCeOpcoesTipoPagNFe;
import com.fenrevio.touchnfce.sinc.receive.impl.SincNaturezaOperacao;
import com.fenrevio.touchnfce.sinc.receive.impl.SincNcm;
import com.fenrevio.touchnfce.sinc.receive.impl.SincObjectObsDinamica;
import com.fenrevio.touchnfce.sinc.receive.impl.SincObsFaturamento;
import com.fenrevio.touchnfce.sinc.receive.impl.SincPais;
import com.fenrevio.touchnfce.sinc.receive.impl.SincParamCreditoLoja;
import com.fenrevio.touchnfce.sinc.receive.impl.SincParamCreditoLojaItem;
import com.fenrevio.touchnfce.sinc.receive.impl.SincParamTribCbsIbs;
import com.fenrevio.touchnfce.sinc.receive.impl.SincParamTribCbsIbsCat;
import com.fenrevio.touchnfce.sinc.receive.impl.SincParamTribCbsIbsCfop;
import com.fenrevio.touchnfce.sinc.receive.impl.SincParamTribCbsIbsClass;
import com.fenrevio.touchnfce.sinc.receive.impl.SincParamTribCbsIbsClassNcm;
import com.fenrevio.touchnfce.sinc.receive.impl.SincParamTribCbsIbsEmp;
import com.fenrevio.touchnfce.sinc.receive.impl.SincPessoa;
import com.fenrevio.touchnfce.sinc.receive.impl.SincPessoaEmail;
import com.fenrevio.touchnfce.sinc.receive.impl.SincPrevImpostosNcm;
import com.fenrevio.touchnfce.sinc.receive.impl.SincProduto;
import com.fenrevio.touchnfce.sinc.receive.impl.SincProdutoCodBarras;
import com.fenrevio.touchnfce.sinc.receive.impl.SincProdutoCodBarrasVinc;
import com.fenrevio.touchnfce.sinc.receive.impl.SincProdutoGrade;
import com.fenrevio.touchnfce.sinc.receive.impl.SincProdutoGradeCor;
import com.fenrevio.touchnfce.sinc.receive.impl.SincProdutoGradeCorVinc;
import com.fenrevio.touchnfce.sinc.receive.impl.SincProdutoGradeVinc;
import com.fenrevio.touchnfce.sinc.receive.impl.SincProdutoItemUnMedida;
import com.fenrevio.touchnfce.sinc.receive.impl.SincProdutoItemUnMedidaVinc;
import com.fenrevio.touchnfce.sinc.receive.impl.SincProdutoVinc;
import com.fenrevio.touchnfce.sinc.receive.impl.SincPropCertificadoConexao;
import com.fenrevio.touchnfce.sinc.receive.impl.SincRegiaoTabPrecoDinamica;
import com.fenrevio.touchnfce.sinc.receive.impl.SincRegimeTributario;
import com.fenrevio.touchnfce.sinc.receive.impl.SincRegraExcecaoCbsIbs;
import com.fenrevio.touchnfce.sinc.receive.impl.SincRegraExcecaoNCM;
import com.fenrevio.touchnfce.sinc.receive.impl.SincRepresentante;
import com.fenrevio.touchnfce.sinc.receive.impl.SincRepresentanteEmpresa;
import com.fenrevio.touchnfce.sinc.receive.impl.SincServidorEmail;
import com.fenrevio.touchnfce.sinc.receive.impl.SincSituacaoDocumento;
import com.fenrevio.touchnfce.sinc.receive.impl.SincSituacaoPedidos;
import com.fenrevio.touchnfce.sinc.receive.impl.SincSubEspecie;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTabelaPrecoBase;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTabelaPrecoBaseProdutoVinc;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTabelaPrecoBaseVinc;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTabelaPrecoPromocoes;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTabelaPrecoPromocoesEmp;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTabelaPrecoPromocoesProd;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTabelaPrecoPromocoesProdQtd;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTabelaPrecosDinCond;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTabelaPrecosDinEmp;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTabelaPrecosDinamica;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTanqueCombustivel;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTipoAutomacaoPosto;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTipoBandeiraTef;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTipoBandeiraTefEmpresa;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTipoContribuinteCbsIbs;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTipoEmissaoNFe;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTipoEmpresa;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTipoFrete;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTipoPagamentoNFe;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTransportador;
import com.fenrevio.touchnfce.sinc.receive.impl.SincUnidadeFederativa;
import com.fenrevio.touchnfce.sinc.receive.impl.SincUnidadeMedida;
import com.fenrevio.touchnfce.sinc.receive.impl.SincUsuario;
import com.fenrevio.touchnfce.sinc.receive.impl.SincUsuarioEmpresa;
import com.fenrevio.touchnfce.sinc.receive.impl.SincVeiculo;
import com.fenrevio.touchnfce.sinc.receive.impl.SincVersaoNFe;
import com.fenrevio.touchnfce.utils.UtilDataSincCheck;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds one shared instance whose listener and duration fields are shared by every run. The two
 * full entry points are synchronized on that instance, so they cannot run at the same time on it;
 * startSincMsg is not synchronized.
 */
public class SincFactory {

    /**
     * Length in seconds of the most recent full receive window, written only by endItRecebimento
     * and also passed to the listener's afterSincRec.
     */
    private long duration = 0;

    private static SincFactory instance;

    /**
     * Optional progress observer. When it is null, every callback in this class is skipped. When
     * it is set, it is also handed to each sinc that actually runs.
     */
    private SincListener listener = null;

    private SincFactory() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * a listener set through it stays in place for all runs.
     */
    public static SincFactory getInstance() {
        if (instance == null) {
            instance = new SincFactory();
        }
        return instance;
    }

    /**
     * Builds a new list of sinc objects, all sharing the given params, in the order they will be
     * counted and executed. startSincInternal walks this list front to back, so any sinc that must
     * see rows saved by another has to be added after it. Moving an entry changes when its data
     * arrives during a run.
     */
    public List<SincBase> getSincs(SincParams params) {
        List<SincBase> aux = new LinkedList<>();
        //REGIME TRIBUTARIO
        aux.add(new SincIncidenciaPisCofins(params));
        aux.add(new SincIncidenciaIcms(params));
        aux.add(new SincIncidenciaIpi(params));
        aux.add(new SincClasseEnquadramentoIpi(params));
        aux.add(new SincObjectObsDinamica(params));
        aux.add(new SincObsFaturamento(params));
        aux.add(new SincGrupoEmpresa(params));
        aux.add(new SincCest(params));
        aux.add(new SincRegimeTributario(params));
        aux.add(new SincMotivoDesoneracaoIcms(params));
        //CERTIFICADOS
        aux.add(new SincPropCertificadoConexao(params));
        aux.add(new SincConfiguracaoCertificado(params));
        aux.add(new SincConfiguracaoCertificadoItem(params));

        aux.add(new SincDiaSemana(params));
        //PAIS DAS PESSOAS
        aux.add(new SincPais(params));
        //UNIDADE DA FEDERACAO FEDERATIVA DO BRASIL
        aux.add(new SincUnidadeFederativa(params));
        //CIDADES DAS UNIDADES DA FEDERACAO
        aux.add(new SincCidade(params));
        //BANDEIRA DOS CARTOES
        aux.add(new SincBandeiraCartaoNFe(params));
        //TIPO DE BANDEIRA DA TEF
        aux.add(new SincBandeiraTEF(params));
        //CATEGORIA PESSOA
        aux.add(new SincCategoriaPessoa(params));
        //CATEGORIA CBS/IBS
        aux.add(new SincCategoriaCbsIbs(params));
        //TIPO CONTRIBUINTE CBS/IBS
        aux.add(new SincTipoContribuinteCbsIbs(params));
        //CNAE
        aux.add(new SincCnae(params));
        //TIPO EMPRESA
        aux.add(new SincTipoEmpresa(params));
        //COR
        aux.add(new SincCor(params));
        //CLASSIFICACAO DO PRODUTO
        aux.add(new SincClassificacaoProduto(params));
        //MODALIDADE DE ICMS
        aux.add(new SincModalidadeIcms(params));
        //MODELO DOCUMENTO FISCAL
        aux.add(new SincModeloDocFiscal(params));
        //CFOP
        aux.add(new SincCfop(params));
        //NCM
        aux.add(new SincNcm(params));
        //NCM REGRAS EXCECAO
        aux.add(new SincRegraExcecaoNCM(params));
        // Added directly after SincRegraExcecaoNCM under the same heading, so both exception-rule
        // tables load together after the NCM list.
        aux.add(new SincRegraExcecaoCbsIbs(params));
        //PREVISAO DE IMPOSTOS POR NCM
        aux.add(new SincPrevImpostosNcm(params));
        //TIPO EMISSAO NFE
        aux.add(new SincTipoEmissaoNFe(params));
        //TIPO PAGAMENTO NFE
        aux.add(new SincTipoPagamentoNFe(params));
        //TIPO BANDEIRA TEF
        aux.add(new SincTipoBandeiraTef(params));
        //SITUACAO DOCUMENTO
        aux.add(new SincSituacaoDocumento(params));
        //CLASSIFICACAO PRODUTO ANP
        aux.add(new SincClassificacaoProdutoANP(params));
        //EMBALAGENS
        aux.add(new SincEmbalagem(params));
        //ESPECIE
        aux.add(new SincEspecie(params));
        //SUBESPECIE
        aux.add(new SincSubEspecie(params));
        //GRUPO PESSOAS
        aux.add(new SincGrupoPessoas(params));
        //PESSOA
        aux.add(new SincPessoa(params));
        //EMAILS PESSOAS
        aux.add(new SincPessoaEmail(params));
        //UNIDADE DE MEDIDA
        aux.add(new SincUnidadeMedida(params));
        //VERSAO NFE
        aux.add(new SincVersaoNFe(params));
        //MEIOS DE PAGAMENTO
        aux.add(new SincMeioPagamento(params));
        //CONDICOES DE PAGAMENTO
        aux.add(new SincCondicoesPagamento(params));
        //Grupo
        aux.add(new SincGrupo(params));
        //Empresa
        aux.add(new SincEmpresa(params));
        //DADOS FISCAIS UF
        aux.add(new SincDadosFiscaisUF(params));
        //DADOS FISCAIS UF - NCM/FCP
        aux.add(new SincDadosFiscaisUFNCMFCP(params));
        //REPRESENTANTES
        aux.add(new SincRepresentante(params));
        //REPRESENTANTES X EMPRESA
        aux.add(new SincRepresentanteEmpresa(params));
        //USUARIO
        aux.add(new SincUsuario(params));
        //USUARIO X EMPRESA
        aux.add(new SincUsuarioEmpresa(params));
        //TRANSPORTADORES
        aux.add(new SincTransportador(params));
        //VEICULOS
        aux.add(new SincVeiculo(params));
        //INTERMEDIADORES
        aux.add(new SincIntermediadorComercial(params));
        //SINC MSG
        aux.add(new SincMsgComandosNFCe(params));
        // Paired with SincMsgComandosNFCe. startSincMsg runs the same two sincs on their own
        // without the rest of this list.
        aux.add(new SincMsgComandosNFCeEmp(params));
        //CLIENTE - CLASSIFICACAO
        aux.add(new SincClassificacaoClientes(params));
        //CLIENTE
        aux.add(new SincCliente(params));
        // These customer-related sincs also appear in startSincCliente's list. Changes to the set
        // of customer tables may need to be made in both places.
        aux.add(new SincClienteNFCe(params));
        aux.add(new SincClienteNFCeMeioPag(params));
        aux.add(new SincClienteFichaFinanceiraAutorizados(params));
        aux.add(new SincClienteUnidadeFat(params));
        aux.add(new SincClienteVeiculo(params));
        //VALOR PADRAO - REGIAO
        aux.add(new SincRegiaoTabPrecoDinamica(params));

        // The six expression-evaluator sincs are kept together. They run after the customer and
        // region tables and before email, freight and products.
        aux.add(new SincAvaliadorExpTabExp(params));
        aux.add(new SincAvaliadorExpTabExpValor(params));
        aux.add(new SincAvaliadorExpressoes(params));
        aux.add(new SincAvaliadorExpressoesFormulas(params));
        aux.add(new SincAvaliadorExpressoesPreFormulas(params));
        aux.add(new SincAvaliadorExpressoesVarConst(params));

        aux.add(new SincTipoBandeiraTefEmpresa(params));
        //EMAIL
        aux.add(new SincServidorEmail(params));
        aux.add(new SincModeloEmail(params));
        //TIPO FRETE
        aux.add(new SincTipoFrete(params));
        //PRODUTOS
        aux.add(new SincProduto(params));
        // Each product sinc is followed by its Vinc counterpart here, so the base rows are
        // received before the linked rows in each pair.
        aux.add(new SincProdutoVinc(params));
        //CODIGOS DE BARRAS DE PRODUTOS
        aux.add(new SincProdutoCodBarras(params));
        aux.add(new SincProdutoCodBarrasVinc(params));
        //CODIGO DE BARRAS DE PRODUTOS COM SUB PRODUTO
        aux.add(new SincProdutoItemUnMedida(params));
        aux.add(new SincProdutoItemUnMedidaVinc(params));
        //PRODUTOS GRADE
        aux.add(new SincProdutoGrade(params));
        aux.add(new SincProdutoGradeVinc(params));
        aux.add(new SincProdutoGradeCor(params));
        aux.add(new SincProdutoGradeCorVinc(params));
        //MODELO FISCAL
        //modeloFiscalModalidadeIcms, modeloFiscalPisCofins, modeloFiscalIpi, naturezaOperacao
        aux.add(new SincModeloFiscalIcms(params));
        aux.add(new SincModeloFiscalPisCofins(params));
        aux.add(new SincModeloFiscalIpi(params));
        aux.add(new SincNaturezaOperacao(params));
        //ALIQUOTA REFERENCIA/PADRAO IMPOSTOS
        aux.add(new SincAliquotaReferenciaImposto(params));
        aux.add(new SincAliquotaPadraoImposto(params));
        //INCIDENCIA CBS/IBS
        aux.add(new SincIncidenciaCbsIbs(params));
        aux.add(new SincClassificacaoTributariaCbsIbs(params));
        //CLASSIFICACAO CBS/IBS X MOD.DOCUMENTO
        aux.add(new SincClassificacaoTribCbsIbsModDoc(params));
        //INFORMACOES COMPLEMENTARES MODELO FISCAL
        //ModeloFiscalCBSIBS, ModeloFiscalBase, ModeloFiscalObsFisco, ModeloFiscalObsContrib
        aux.add(new SincModeloFiscalCbsIbs(params));
        aux.add(new SincModeloFiscal(params));
        aux.add(new SincModeloFiscalOBSFisco(params));
        aux.add(new SincModeloFiscalOBSContrib(params));
        //INFO_ULTIMA_ENTRADA_PRODUTO
        aux.add(new SincInfoUltEntradaProduto(params));
        //TABELAS DE PRECOS BASE
        aux.add(new SincTabelaPrecoBaseVinc(params));
        aux.add(new SincTabelaPrecoBase(params));
        aux.add(new SincTabelaPrecoBaseProduto(params));
        aux.add(new SincTabelaPrecoBaseProdutoVinc(params));
        //TABELAS DE PRECOS DINAMCAS
        aux.add(new SincTabelaPrecosDinamica(params));
        aux.add(new SincTabelaPrecosDinCond(params));
        aux.add(new SincTabelaPrecosDinEmp(params));
        //MODELO FISCAL
        aux.add(new SincModeloFiscalNatOperacao(params));
        // This second fiscal-model block runs after products, price tables and the base fiscal
        // model, all of which appear earlier in the list.
        aux.add(new SincModeloFiscalProduto(params));
        aux.add(new SincModeloFiscalProdutos(params));
        aux.add(new SincModeloFiscalProdutosVinc(params));
        aux.add(new SincModeloFiscalEmpresa(params));
        aux.add(new SincModeloFiscalNCM(params));
        aux.add(new SincModeloFiscalUF(params));
        aux.add(new SincModeloFiscalCatPessoa(params));
        //ST RETIDO ANTERIOR
        aux.add(new SincICMSSTRetidoAntInfo(params));
        //SITUACAO DE PEDIDO
        aux.add(new SincSituacaoPedidos(params));
        //CARTEIRAS DE COBRANCA
        aux.add(new SincCarteiraCobranca(params));
        //AUTOMAÇÃO DE POSTO DE COMBUSTIVEIS
        aux.add(new SincTipoAutomacaoPosto(params));
        aux.add(new SincParamCreditoLoja(params));
        aux.add(new SincParamCreditoLojaItem(params));
        aux.add(new SincCentroEstoque(params));
        //VALIDACAO DE PEDIDOS
        aux.add(new SincConfigValPedidos(params));
        aux.add(new SincConfigValPedidosItem(params));
        aux.add(new SincConfigValPedidosItGrupo(params));
        //NFC-E OPCOES
        aux.add(new SincNFCeOpcoes(params));
        aux.add(new SincNFCeOpcoesCondPagamento(params));
        aux.add(new SincNFCeOpcoesGereMaquinas(params));
        aux.add(new SincNFCeOpcoesGrupoAferAbastecimento(params));
        aux.add(new SincNFCeOpcoesGrupoCanc(params));
        aux.add(new SincNFCeOpcoesGrupoDesc(params));
        aux.add(new SincNFCeOpcoesGrupoOpBomba(params));
        aux.add(new SincNFCeOpcoesGrupoFinanc(params));
        aux.add(new SincNFCeOpcoesMeioPagamento(params));
        aux.add(new SincNFCeOpcoesTipoPagNFe(params));
        //NFC-E CAIXAS
        aux.add(new SincNFCeCaixa(params));
        //TANQUES
        aux.add(new SincTanqueCombustivel(params));
        //BOMBAS
        aux.add(new SincBombaCombustivel(params));
        aux.add(new SincBicoBombaCombustivel(params));
        //PROMOCOES TABELA DE PRECOS
        aux.add(new SincTabelaPrecoPromocoes(params));
        aux.add(new SincTabelaPrecoPromocoesProd(params));
        aux.add(new SincTabelaPrecoPromocoesEmp(params));
        aux.add(new SincTabelaPrecoPromocoesProdQtd(params));
        //PARAMETRIZAÇÃO TRIBUTAÇÃO CBS IBS
        aux.add(new SincParamTribCbsIbs(params));
        aux.add(new SincParamTribCbsIbsEmp(params));
        aux.add(new SincParamTribCbsIbsClass(params));
        aux.add(new SincParamTribCbsIbsClassNcm(params));
        aux.add(new SincParamTribCbsIbsCfop(params));
        aux.add(new SincParamTribCbsIbsCat(params));
        // A fresh LinkedList with fresh sinc objects is returned on each call, so no sinc state
        // carries over from one run to the next.
        return aux;
    }

    /**
     * Full receive. It computes the window, checks it, counts, loads and then closes the window.
     * It returns true whenever it completes. Any exception from the server time fetch, the check,
     * counting or a sinc's sincAndSave propagates, and endItRecebimento is then skipped, so the
     * stored last-sync time stays where it was and the next run retries the same window.
     */
    public synchronized boolean startSincRecebimento(SincParams params) throws ExceptionIO, ExceptionReflection, ExceptionWebService, ExceptionDecodeHexString64, ExceptionZip, FileNotFoundException, ExceptionCertificado, Exception {
        // The window start always comes from the stored synchronization data, overwriting whatever
        // the caller put into params.
        params.setDataHoraUltSincRec(StaticObjects.getDadosSincronizacao().getDataUltimaSincRec());
        // The window end is the server's clock in milliseconds, not the local one, so both ends
        // are measured on the server's time base.
        Long now = getDateTimeFromServer(params);
        Long last = getLastSincWithDelay(params);
        // Runs before any sinc is built or counted. If this check throws, nothing is fetched and
        // nothing is saved.
        UtilDataSincCheck.checaDataPCVsUltSincThrowEx(now, last);
        List<SincBase> sincs = getSincs(params);
        startIt(sincs);
        // Counts are keyed by each sinc's path and decide in startSincInternal which sincs are
        // skipped.
        HashMap<String, Long> stats = getDataEstatistics(sincs, last, now);
        startSincInternal(stats, sincs, last, now);
        endItRecebimento(sincs, last, now);
        return true;
    }

    /**
     * Customer-only receive. It builds its own params from the stored synchronization data and
     * uses the same window as a full receive. It does not call the date check or endItRecebimento,
     * so the stored last-sync time, the completed flag and the log are left unchanged, and the
     * afterSincRec callback is not fired.
     */
    public synchronized boolean startSincCliente() throws ExceptionIO, ExceptionReflection, ExceptionWebService, ExceptionDecodeHexString64, ExceptionZip, FileNotFoundException, ExceptionCertificado, Exception {
        SincParams params = new SincParams(StaticObjects.getDadosSincronizacao());
        params.setDataHoraUltSincRec(StaticObjects.getDadosSincronizacao().getDataUltimaSincRec());
        Long now = getDateTimeFromServer(params);
        Long last = getLastSincWithDelay(params);
        // Person and person email come before the customer tables. SincVeiculo is placed before
        // SincClienteVeiculo, matching the relative order these sincs have in getSincs.
        List<SincBase> sincs = new ArrayList<>();
        sincs.add(new SincPessoa(params));
        sincs.add(new SincPessoaEmail(params));
        sincs.add(new SincCliente(params));
        sincs.add(new SincClienteNFCe(params));
        sincs.add(new SincClienteNFCeMeioPag(params));
        sincs.add(new SincClienteFichaFinanceiraAutorizados(params));
        sincs.add(new SincClienteUnidadeFat(params));
        sincs.add(new SincVeiculo(params));
        sincs.add(new SincClienteVeiculo(params));
        startIt(sincs);
        HashMap<String, Long> ret = getDataEstatistics(sincs, last, now);
        // The run ends here on purpose. The same window will be requested again by the next full
        // receive.
        startSincInternal(ret, sincs, last, now);
        return true;
    }

    public void startSincMsg() throws Exception {
        // No stored last-sync time means no full receive has completed yet. The message fetch then
        // does nothing instead of building a window from a missing start.
        if (StaticObjects.getDadosSincronizacao().getDataUltimaSincRec() == null) {
            return;
        }
        // New params are built from the stored data, the same as in startSincCliente.
        SincParams params = new SincParams(StaticObjects.getDadosSincronizacao());
        params.setDataHoraUltSincRec(StaticObjects.getDadosSincronizacao().getDataUltimaSincRec());
        Long now = getDateTimeFromServer(params);
        Long last = getLastSincWithDelay(params);
        // Only the message commands and their company links are fetched. The stored last-sync
        // time is not changed here.
        new SincMsgComandosNFCe(params).sincAndSave(last, now);
        new SincMsgComandosNFCeEmp(params).sincAndSave(last, now);
    }

    /**
     * Moves the window start 10000 ms earlier than the stored time, so each run overlaps the
     * previous one by 10 s. For example, a stored 2,000,000 gives a start of 1,990,000.
     */
    private Long getLastSincWithDelay(SincParams params) {
        Long last = params.getDataHoraUltSincRec();
        last -= 10000;
        return last;
    }

    /**
     * Closes a full receive. It reports the duration, computes the next window start from the
     * configured interval, stores it with the completed flag, and saves a LogSincronizacao row for
     * the window. The warning exception comes only after all of that is persisted.
     */
    private void endItRecebimento(List<SincBase> sincs, Long last, Long now) {
        // Integer division truncates to whole seconds. For example, last 1,990,000 and now
        // 2,065,500 give 75500 / 1000 = 75.
        duration = (now - last) / 1000;
        if (listener != null) {
            listener.afterSincRec(sincs, new Date(last), new Date(now), duration);
        }
        System.out.println("Tempo decorrido " + duration);

        // Default of 300 seconds, used when no options are loaded or the option has no value.
        long tempoEntreSinc = 300;
        // The configured seconds value is narrowed with intValue before it is stored in the long.
        if ((StaticObjects.getOpcoes() != null) && (ToolMethods.isWithData(StaticObjects.getOpcoes().getTempoSegSincRec()))) {
            tempoEntreSinc = StaticObjects.getOpcoes().getTempoSegSincRec().intValue();
        }

        boolean showEx = false;
        // Worked case with now = 2,000,000. A configured 900 s gives 900000 ≥ 600000, so nextSinc
        // = 1,400,000, and the next run starts at 1,390,000 after the 10 s delay. A configured 120
        // s gives nextSinc = 1,995,000 and sets showEx.
        long nextSinc = now;
        // An interval under 600 s moves the next window start back only 5000 ms and flags the
        // warning. Otherwise it moves it back 600000 ms. With the default 300 s (no options yet,
        // as in the first full load) only the window moves: the warning is for a configured
        // interval.
        if (tempoEntreSinc * 1000 < 600000) {
            showEx = true;
            nextSinc = now - 5000;
        } else {
            nextSinc = now - 600000;
        }

        // The saved value is nextSinc, not now. The next receive therefore re-requests the last 5
        // s or 600 s of this window, plus the extra 10 s.
        StaticObjects.getDadosSincronizacao().setDataUltimaSincRec(nextSinc);

        // Marks that a full receive has finished. startSincCliente never sets this flag.
        StaticObjects.getDadosSincronizacao().setSincronizadoCompeletamente((short) 1);
        StaticObjects.refreshDadosSincronizacao();

        // The log records the start of this run's window and the start of the next one, as both
        // Date and raw milliseconds.
        Date dataIn = new Date(last);
        Date dataFim = new Date((nextSinc));

        System.out.println("Date " + TDate.dateToStr(dataIn, "dd-MM-yyyy HH:mm:ss.SSS"));
        System.out.println("Date " + TDate.dateToStr(dataFim, "dd-MM-yyyy HH:mm:ss.SSS"));

        LogSincronizacao l = new LogSincronizacao();
        l.setDataIn(dataIn);
        l.setDataFim(dataFim);
        l.setDataInL(last);
        l.setDataFimL((nextSinc));
        // The log row is saved through the service bean obtained from Main, before any warning is
        // thrown.
        Main.getBean(ServiceLogSincronizacao.class).save(l);

        // Thrown only when the interval came from configured options and is below 600 s. The
        // caller then sees an error even though the data, the new window start and the log are
        // already saved.
        if (showEx && StaticObjects.getOpcoes() != null && ToolMethods.isWithData(StaticObjects.getOpcoes().getTempoSegSincRec())) {
            throw new RuntimeException("Tempo/intervalo de sincronizacao nao pode ser menor que o delay de seguranca(Segundos): "
                    + (10000)
                    + ". A sincronizacao foi "
                    + "realizada, mas este tempo curto de sincronização pode provocar problemas.");
        }
    }

    /**
     * Sends beforeSincRec with the full list and resets the item progress to 0 before counting
     * starts.
     */
    private void startIt(List<SincBase> sincs) {
        if (listener != null) {
            listener.beforeSincRec(sincs);
            listener.onSincProgressItemRec(0);
        }
    }

    /**
     * Asks every sinc, in list order, how many records the server has for the window, and returns
     * those counts keyed by path. If two sincs had the same path, the later count would overwrite
     * the earlier one. An exception from getDataSize stops the whole count and the run.
     */
    private HashMap<String, Long> getDataEstatistics(List<SincBase> sincs, Long last, Long atual) throws Exception {
        int increment = 0;

        HashMap<String, Long> stats = new HashMap<>();

        for (SincBase sinc : sincs) {
            if (listener != null) {
                // The pre-count report is the unrounded share already done. For example, with 150
                // sincs the third one reports 2 × 100.0 / 150 ≈ 1.33.
                listener.onSincDataSizeRec(sinc, ((increment * 100.0) / sincs.size()));
            }
            System.out.println("Iniciando contagem de dados para sincronizar: " + sinc.getPath());
            long ret = sinc.getDataSize(last, atual);
            stats.put(sinc.getPath(), ret);
            System.out.println("Dados para sincronizar: : " + ret);
            increment++;
            if (listener != null) {
                // The post-count report is rounded to two decimals before scaling. With 150 sincs,
                // after the third one 3 / 150 = 0.02 gives 2.0. After the first one, 0.00667
                // rounds to 0.01 and gives 1.0.
                double perc = ToolFormatter.arrredondarNumero(((1.0 * increment) / (1.0 * sincs.size())), 2);
                listener.onSincDataSizeRec(sinc, (perc * 100));
            }
        }

        return stats;
    }

    /**
     * Runs sincAndSave for each sinc in list order over the same window, skipping sincs whose
     * count is known to be zero or less. It reports progress before and after each step. If one
     * sinc throws, the loop stops and the remaining sincs are not run.
     */
    private void startSincInternal(HashMap<String, Long> stats, List<SincBase> sincs, Long last, Long atual) throws ExceptionIO, ExceptionReflection, ExceptionWebService, ExceptionDecodeHexString64, ExceptionZip, FileNotFoundException, ExceptionCertificado, Exception {
        int increment = 0;
        int counter = 1;
        for (SincBase sinc : sincs) {

            if (listener != null) {
                // Before-step progress uses the zero-based position, so the first sinc reports
                // 0.0.
                double perc = ToolFormatter.arrredondarNumero(((1.0 * increment) / (1.0 * sincs.size())), 2);
                listener.onSincDataRec(sinc, (perc * 100));
            }

            Long data = stats.get(sinc.getPath());
            // A missing count still runs the sinc, while a count of 0 or any negative value skips
            // it. A skipped sinc still advances the progress and the gc counter.
            if ((data == null) || (data > 0)) {
                // The listener is only attached to sincs that actually run. With a null listener,
                // null is passed.
                sinc.setListener(listener);

                System.out.println("Iniciando carregamento de dados: " + sinc.getPath());
                sinc.sincAndSave(last, atual);
                System.out.println("Terminado: " + sinc.getPath());
            }
            increment++;

            // Requests garbage collection after every fifth sinc, whether or not it ran. With 12
            // sincs, this happens after the 5th and the 10th.
            if ((increment % 5) == 0) {
                System.gc();
            }

            if (listener != null) {
                // After-step progress uses the one-based counter, so the last sinc always reports
                // 1.0 × 100 = 100.0.
                double perc = ToolFormatter.arrredondarNumero(((1.0 * counter) / (1.0 * sincs.size())), 2);
                listener.onSincDataRec(sinc, (perc * 100));
            }
            counter++;
        }
    }

    public SincListener getListener() {
        return listener;
    }

    /**
     * Replaces the listener for all later runs on the shared instance. Passing null turns off
     * every callback.
     */
    public void setListener(SincListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the server's current time in milliseconds as text and parses it. Text that is not a
     * plain decimal long makes new Long throw NumberFormatException. A failed web request
     * propagates from ToolWebService.getData, and in both cases the run stops before any sinc is
     * counted.
     */
    private Long getDateTimeFromRemoteServer(SincParams params) throws Exception {
        String str = ToolWebService.getData("server-info/get-date-time-miliseconds");
        Long res = new Long(str);
        return res;
    }

    /**
     * Single point through which all three entry points obtain the window end, by delegating to
     * the remote fetch.
     */
    private Long getDateTimeFromServer(SincParams params) throws Exception {
        Long d = getDateTimeFromRemoteServer(params);
        return d;
    }

}
