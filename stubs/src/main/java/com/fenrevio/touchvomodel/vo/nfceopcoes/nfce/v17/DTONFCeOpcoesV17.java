// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfceopcoes.nfce.v17;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeOpcoesV17 {

    private Long identificador;
    private Long versaoNFeIdentificador;
    private Short usarCodAuxiliar;
    private Long empresaIdentificador;
    private Short tipoAmbiente;
    private String identificadorCSCContrib;
    private String codigoCSCContrib;
    private String urlBaseSefaz;
    private Long configuracaoCertificadoIdentificador;
    private DTOServidorEmail servidorEmail;
    private DTOModeloEmail modeloEmail;
    private Long tipoFreteIdentificador;
    private DTOTabelaPrecoBase tabelaPrecoBase;
    private Long preferencial1Identificador;
    private Long preferencial2Identificador;
    private Long preferencial3Identificador;
    private Long preferencial4Identificador;
    private String dataImgPropaganda;
    private Long obsContribuinteIdentificador;
    private Long obsFiscoIdentificador;
    private Double valorAvisoSangria;
    private Short tentativasEnvio;
    private Short timeoutErroEnvio;
    private String hostAutomacao;
    private Integer portAutomacao;
    private Long tipoAutomacaoPostoIdentificador;
    private Long tempoSincronizacaoBomba;
    private List<DTONFCeOpcoesCarteirasBoleto> carteirasBoletos;
    private Long situacaoPedidosCadIdentificador;
    private Long situacaoPedidosFatIdentificador;
    private Long situacaoPedidosCanIdentificador;
    private Short bloquearBombaAuto;
    private Short selecionarTipoNota;
    private Short abrirTelaClienteVenda;
    private Short avaliarLimiteCredito;
    private Short tipoAvaliacao;
    private Short validarLimiteInicioVenda;
    private Short validarValorCheques;
    private Short obrigarPessoaAutorizadaNFCe;
    private Short tipoImpressaoDuplicata;
    private Short tipoImpressaoDanfeNfe;
    private Short informarVendedorVenda;
    private byte[] logoNfce;
    private Short possuiBalanca;
    private Long centroEstoqueIdentificador;
    private Short nrImpressoesNFe;
    private Short nrImpressoesNFCe;
    private Integer tempoSegSincEnvio;
    private Integer tempoSegSincRec;
    private Short tipoTabelaPrecoNFe;
    private Short permitirDescSobDesc;
    private Long tabelaPrecosDinamicaIdentificador;
    private Short utilizarPreVenda;
    private Long unidadeFatClienteIdentificador;
    private Short usarPesqProduto;
    private Short usarPesqCategoria;
    private Short usarPesqNcm;
    private String formatoPesquisaTabDinamica;
    private Integer nrRegistrosProd;
    private Integer nrRegistrosCliente;
    private Short tipoCalcVolNFe;
    private Short nrCasasDecValor;
    private Long embalagemIdentificador;
    private Short libBloquearBombasSaiEntrar;
    private Short atuaAutoDataHoraAutomacao;
    private Short exibirEstoquePreVenda;
    private Short gerarControleVendaPedido;
    private Short naoPermitirDescontoAcimaTabela;
    private Short permitirAlterarDataNFCe;
    private Short pesquisarPreVendaGeral;
    private Short alterarClientePreVenda;
    private Short bloquearVendaCfopRecVen;
    private Short naoImpNfceTransCons;
    private Integer tempoSegSincInc;
    private Integer timeoutConexao;
    private Integer nrNFCeEnvSincInc;
    private Short tipoInformacaoRastreabilidade;
    private Short alterarNatOperacaoPreVenda;
    private String senhaSeguranca;
    private Short bloquearSenhaSeguranca;
    private Integer timeoutConexaoServidorERP;
    private Long configValPedidosIdentificador;
    private Short tipoAvaliacaoFinanceira;
    private Short destacarDesconto;
    private Short destacarDespAcessoria;
    private Short respeitarTipoConsumidorCliente;
    private Long situacaoPedidosVendaConsignadaIdentificador;
    private Short bloqueioPreVenda;
    private Short versaoQrCodeNfce;
    private Short bloquearAlteracaoVendedor;
    private Short informarDadosReformaTributaria;
    private Short naoValidQuantiaSangria;
    private Long categoriaCbsIbsIdentificador;
    private Long tipoContribuinteCbsIbsIdentificador;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOServidorEmail {
        private Long identificador;
        private String descricao;
        private String servidor;
        private String email;
        private String senha;
        private Integer portaEmail;
        private Short ziparEmails;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOModeloEmailImagens {
        private Long identificador;
        private byte[] dataImagem;
        private Long modeloEmailIdentificador;
        private String descricao;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOModeloEmail {
        private Long identificador;
        private String descricao;
        private String modelo;
        private String tituloEmail;
        private List<DTOModeloEmailImagens> modeloEmailImagens;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOTabelaPrecoBaseRef {
        private Long identificador;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOTabelaPrecoBase {
        private Long identificador;
        private Date dataCadastro;
        private Long empresaIdentificador;
        private Date dataInicial;
        private Date dataFinal;
        private String descricao;
        private Integer tabelaPrincipal;
        private DTOTabelaPrecoBaseRef tabelaPrecoVinculada;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeOpcoesCarteirasBoleto {
        private Long identificador;
        private Long nfceOpcoesIdentificador;
        private Long carteiraCobrancaIdentificador;
    }
}
