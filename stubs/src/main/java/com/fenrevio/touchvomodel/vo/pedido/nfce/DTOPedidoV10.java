// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.pedido.nfce;

import java.util.Date;
import java.util.List;

import com.fenrevio.touchvomodel.vo.nfce.DTONFCeConsumidor;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTOPedidoV10 {

    private String nrPedidoCliente;
    private String observacao;
    private String observacaoUsoInterno;
    private Double percFrete;
    private Double valorFrete;
    private Double percDesconto;
    private Double valorDesconto;
    private Double valorTotalBruto;
    private Double valorTotal;
    private Double valorTotalBrutoDescTrib;
    private Double valorTotalDescTrib;
    private Double percSeguro;
    private Double valorSeguro;
    private Double percDespAcessoria;
    private Double valorDespAcessoria;
    private String condPagMut;
    private Double percDescFinanceiro;
    private Double percComissao;
    private Long representanteIdentificador;
    private Long condicoesPagamentoIdentificador;
    private Long tipoFreteIdentificador;
    private Long transportadorIdentificador;
    private Date dataPrevisaoSaida;
    private Date dataPrevisaoFat;
    private Long naturezaOperacaoIdentificador;
    private Long unidadeFatClienteIdentificador;
    private Date dataEmissao;
    private Date dataCadastro;
    private Long empresaIdentificador;
    private List<DTOItemPedido> itemPedido;
    private Short tipoDesconto;
    private String observacaoSistema;
    private Short tipoFreteInf;
    private Short tipoSeguroInf;
    private Short tipoDespAcessInf;
    private Short destacarFrete;
    private Short destacarSeguro;
    private Short destacarDesconto;
    private Short destacarDespAcessoria;
    private Short informarLocalEntrega;
    private DTOPedidoEndereco enderecoEntrega;
    private Double percFreteInf;
    private Double valorFreteInf;
    private Double percDescontoInf;
    private Double valorDescontoInf;
    private Double percSeguroInf;
    private Double valorSeguroInf;
    private Double percDespAcessoriaInf;
    private Double valorDespAcessoriaInf;
    private Long usuarioIdentificador;
    private Short tipoConsumidor;
    private Short diasMediosCondPag;
    private List<DTOInfPagamentoPedido> infPagamentoPedido;
    private String serialForSync;
    private Integer nrTotalItens;
    private Double qtdeTotalItens;
    private Double vlrTotalCusto;
    private Long identificadorERP;
    private Date dataAtualizacao;
    private DTONFCeConsumidor nfceConsumidor;
    private Long situacaoPedidoIdentificador;
    private Long meioPagamentoIdentificador;
    private Long pessoaAutorizadaIdentificador;
    private Long indicanteIdentificador;
    private Short tipoIntermediador;
    private Long intermediadorComercialIdentificador;
    private Long centroEstoqueReservaIdentificador;
    private Short indicadorPresencaConsumidor;
    private Long nfceControleCaixaIdentificadorERP;
    private List<DTOPedidoReceitaAgronomica> receitasAgronomicas;
    private Long idReceituarioAgro;
    private Long nrReceitaAgro;
    private String cpfTecnicoReceita;
    private List<DTOTransferenciaCentroEstoque> transferencias;
    // Setters under the entity's field names, so ModelMapper fills the fields above on send.
    public void setNfceConsumidor(DTONFCeConsumidor v) { this.nfceConsumidor = v; }
    public void setNfCeConsumidor(DTONFCeConsumidor v) { this.nfceConsumidor = v; }
    public void setSituacaoPedidosIdentificador(Long v) { this.situacaoPedidoIdentificador = v; }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOGradeItemPedido {
        private Long gradeCorIdentificador;
        private Double quantidade;
        private Short reservarEstoque;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOItemPedido {
        private Double valorUnitario;
        private Double valorUnitarioDescTrib;
        private Double valorFrete;
        private Double valorDesconto;
        private Double percDescontoPromocional;
        private Double valorDescontoPromocional;
        private Double valorTotalBruto;
        private Double valorTotalBrutoDescTrib;
        private Double valorTotal;
        private Double valorTotalDescTrib;
        private Double percComissao;
        private Double percDesconto;
        private Double percFrete;
        private Double percDespesaAcessoria;
        private Double percSeguro;
        private Double valorDespesaAcessoria;
        private Double valorSeguro;
        private Double valorSugerido;
        private Double valorMinimo;
        private Double valorMaximo;
        private Double valorCusto;
        private Double valorDescTrib;
        private Double percDescTrib;
        private Long modeloFiscalIdentificador;
        private Long paramTribCbsIbsClassIdentificador;
        private Long centroEstoqueIdentificador;
        private Long produtoIdentificador;
        private Long unidadeMedidaIdentificador;
        private Double quantidadeTotal;
        private List<DTOGradeItemPedido> gradeItemPedido;
        private Double fatorConversao;
        private String infoAdicionalItem;
        private String infoAdicionalItemAux;
        @Setter(AccessLevel.NONE)
        private String nrItemPedido;
        // Long setter so that ModelMapper takes ItemPedido.nrItemPedido, not nrPedido.
        public void setNrItemPedido(Long v) { this.nrItemPedido = v == null ? null : v.toString(); }
        private Integer nrSequencial;
        private Short descontoItem;
        private Short despAcessItem;
        private Short seguroItem;
        private Short freteItem;
        private Short tipoDesconto;
        private Short tipoFrete;
        private Short tipoSeguro;
        private Short tipoDespAcessoria;
        private String nrPedido;
        private Short tipoTabPreco;
        private Double percComissaoMin;
        private Double percComissaoMax;
        private String nrLoteFabricacao;
        private Date dataFabricacao;
        private Date dataValidade;
        private Short reservarEstoque;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOPedidoEndereco {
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
    public static class DTOPedidoTitulo {
        private Date dataCadastro;
        private Date dataVencimento;
        private Double valor;
        private Short numeroParcela;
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
        private String nfcePagamentoSerialForSinc;
        private String codigoCMC;
        private String cnpjTitular;
        private Date dataBomPara;
        private String c1c2c3;
        private String serialForSinc;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOInfPagamentoPedido {
        private Long meioPagamentoIdentificador;
        private Double valor;
        private Double valorTroco;
        private Double valorLiquido;
        private String nrAutorizacao;
        private List<DTOPedidoTitulo> titulos;
        private List<DTONFCeChequeTerceiros> chequeTerceiros;
        private Long tipoPagamentoNFeIdentificador;
        private Long bandeiraCartaoNFeIdentificador;
        private Long credenciadoraCreditoDebitoIdentificador;
        private Short tipoIntegracao;
        private Long condicoesPagamentoIdentificador;
        private Short numeroParcelas;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOPedidoReceitaAgronomica {
        private Long nrReceita;
        private String cpfTecnicoAgricola;
        // Setters under the entity's field names, so ModelMapper fills the fields above on send.
        public void setCpfTecnicoReceita(String v) { this.cpfTecnicoAgricola = v; }
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOGradeItemTransfCentroEstoque {
        private Double quantidade;
        private Long gradeCorIdentificador;
        private String numeroLote;
        private Date dataFabricacao;
        private Date dataValidade;
        private String codigoAgregacao;
        private Date dataTransferencia;
        private Long origemIdentificador;
        private Long destinoIdentificador;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOItemTransfCentroEstoque {
        private Long produtoIdentificador;
        private Double quantidadeTotal;
        private Long origemIdentificador;
        private Long destinoIdentificador;
        private List<DTOGradeItemTransfCentroEstoque> gradeItemTransCentroEst;
        // Setters under the entity's field names, so ModelMapper fills the fields above on send.
        public void setGrades(List<DTOGradeItemTransfCentroEstoque> v) { this.gradeItemTransCentroEst = v; }
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOTransferenciaCentroEstoque {
        private Long empresaIdentificador;
        private Long origemIdentificador;
        private Long destinoIdentificador;
        private Date dataTransferencia;
        private Date dataCadastro;
        private List<DTOItemTransfCentroEstoque> itemTransfCentroEstoque;
        // Setters under the entity's field names, so ModelMapper fills the fields above on send.
        public void setItens(List<DTOItemTransfCentroEstoque> v) { this.itemTransfCentroEstoque = v; }
    }
}
