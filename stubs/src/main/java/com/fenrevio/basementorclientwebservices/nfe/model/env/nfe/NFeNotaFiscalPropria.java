// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.env.nfe;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeFinalidade;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIdentificacaoLocalDestOperacao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorFormaPag;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorIEDest;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorPresenca;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIntermediadorComerical;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeMeioPagamento;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeModalidadeFrete;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeOperacaoConsumidorFinal;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeOperadoraCartao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoEmissao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoEntSai;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoImpressao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoIntegracaoPagamento;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeNotaFiscalPropria {
    private NFeNotaAgropecuario agropecuario;
    private String chaveNFe;
    private NFeEmitente emitente;
    private NFeEnderecoEntrega enderecoEntrega;
    private NFeIdentificacao identificacao;
    private Long identificador;
    private NFNotaInfoCobranca infoCobranca;
    private NFeDestinatario infoDestinatario;
    private NFeNotaInfoPagamento infoPagamento;
    private NFeNotaInfoTransporte infoTransporte;
    private NFeNotaInfoInformacoesAdicionais informacoesAdicionais;
    private NFIntermediadorComercial intermediadorComercial;
    private List<NFeNotaFiscalPropriaItem> itens = new ArrayList<>();
    private NFeNotaInfoRespTecnico respTecnico;
    private NFeNotaInfoTotal total;
    private String versaoNFe;

    @Getter
    @Setter
    public static class NFIntermediadorComercial {
        private String cnpj;
        private String identificadorIntermediador;
    }

    @Getter
    @Setter
    public static class NFNotaInfoCobranca {
        private NFNotaInfoFatura infoFatura;
        private List<NFNotaInfoParcela> parcelas = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class NFNotaInfoFatura {
        private String numeroFatura;
        private Double valorDesconto;
        private Double valorLiquidoFatura;
        private Double valorOriginalFatura;
    }

    @Getter
    @Setter
    public static class NFNotaInfoParcela {
        private LocalDate dataVencimento;
        private String numeroParcela;
        private Double valorParcela;
    }

    @Getter
    @Setter
    public static class NFeDestinatario {
        private String cnpjCpf;
        private String email;
        private NFeEndereco endereco;
        private String idEstrangeiro;
        private ConstNFeIndicadorIEDest indicadorIEDestinatario;
        private String inscricaoEstadual;
        private String inscricaoMunicipal;
        private String razaoSocial;
    }

    @Getter
    @Setter
    public static class NFeEmitente {
        private String classificacaoNacionalAtividadesEconomicas;
        private String cnpjCpf;
        private String codRegimeTributario;
        private NFeEndereco endereco;
        private String inscricaoEstadual;
        private String inscricaoMunicipal;
        private String nomeFantasia;
        private String razaoSocial;
    }

    @Getter
    @Setter
    public static class NFeEndereco {
        private String bairro;
        private String cep;
        private String codigoMunicipio;
        private String codigoPais;
        private String codigoUF;
        private String complemento;
        private String descricaoMunicipio;
        private String logradouro;
        private String numero;
        private String telefone;
    }

    @Getter
    @Setter
    public static class NFeEnderecoEntrega {
        private String bairro;
        private String cep;
        private String cnpjCpf;
        private String codigoMunicipio;
        private String codigoPais;
        private String complemento;
        private String logradouro;
        private String nomeMunicipio;
        private String numero;
        private String uf;
    }

    @Getter
    @Setter
    public static class NFeIdentificacao {
        private ConstAmbiente ambiente;
        private String codigoMunicipio;
        private String codigoRandomico;
        private String codigoUf;
        private ZonedDateTime dataHoraContigencia;
        private ZonedDateTime dataHoraEmissao;
        private ZonedDateTime dataHoraSaidaOuEntrada;
        private Integer digitoVerificador;
        private ConstNFeFinalidade finalidade;
        private ConstNFeIdentificacaoLocalDestOperacao identificadorLocalDestinoOperacao;
        private ConstNFeIndicadorPresenca indicadorPresencaComprador;
        private String justificativaEntradaContingencia;
        private EnumConstModDocFiscal modelo;
        private String naturezaOperacao;
        private Long numeroNota;
        private ConstNFeOperacaoConsumidorFinal operacaoConsumidorFinal;
        private String serie;
        private ConstNFeTipoEntSai tipo;
        private ConstNFeTipoEmissao tipoEmissao;
        private ConstNFeTipoImpressao tipoImpressao;
        private ConstNFeIntermediadorComerical tipoIntermediador;
        private String versaoEmissor;
    }

    @Getter
    @Setter
    public static class NFeNotaAgropecuario {
        private List<NFeNotaAgropecuarioDefensivo> defensivo = new ArrayList<>();

        @Getter
        @Setter
        public static class NFeNotaAgropecuarioDefensivo {
            private String cpfRespTec;
            private String nrReceituario;
        }
    }

    @Getter
    @Setter
    public static class NFeNotaInfoInformacoesAdicionais {
        private String informacoesAdicionaisInteresseFisco;
        private String informacoesComplementaresInteresseContribuinte;
    }

    @Getter
    @Setter
    public static class NFeNotaInfoPagamento {
        private List<NFeNotaInfoFormaPagamento> detalhamentoFormasPagamento = new ArrayList<>();
        private Double valorTroco;

        @Getter
        @Setter
        public static class NFeNotaInfoFormaPagamento {
            private NFeNotaInfoCartao cartao;
            private ConstNFeIndicadorFormaPag indicadorFormaPagamento;
            private ConstNFeMeioPagamento meioPagamento;
            private Double valorPagamento;

            @Getter
            @Setter
            public static class NFeNotaInfoCartao {
                private String cnpj;
                private String numeroAutorizacaoOperacaoCartao;
                private ConstNFeOperadoraCartao operadoraCartao;
                private ConstNFeTipoIntegracaoPagamento tipoIntegracao;
            }
        }
    }

    @Getter
    @Setter
    public static class NFeNotaInfoRespTecnico {
        private String cnpj;
        private String contatoNome;
        private String email;
        private String telefone;
    }

    @Getter
    @Setter
    public static class NFeNotaInfoTotal {
        private NFeNotaInfoCBSTotal cbsTotal;
        private NFeNotaInfoIBSTotal ibsTotal;
        private NFeNotaInfoICMSTotal icmsTotal;
        private Double valorNFTot;

        @Getter
        @Setter
        public static class NFeNotaInfoCBSTotal {
            private Double baseCalculo;
            private Double totalCBS;
            private Double totalDevCBS;
            private Double totalDiferimentoCBS;
        }

        @Getter
        @Setter
        public static class NFeNotaInfoIBSTotal {
            private Double baseCalculo;
            private NFeNotaInfoIBSTotalMun ibsMun;
            private NFeNotaInfoIBSTotalUF ibsUF;
            private Double totalIBS;
        }

        @Getter
        @Setter
        public static class NFeNotaInfoIBSTotalMun {
            private Double totalDevTribMun;
            private Double totalDiferimentoMun;
            private Double totalIBSMun;
        }

        @Getter
        @Setter
        public static class NFeNotaInfoIBSTotalUF {
            private Double totalDevTribUF;
            private Double totalDiferimentoUF;
            private Double totalIBSUF;
        }

        @Getter
        @Setter
        public static class NFeNotaInfoICMSTotal {
            private Double baseCalculoICMS;
            private Double baseCalculoICMSST;
            private Double outrasDespesasAcessorias;
            private Double qtdeTribRetidoAnteriormente;
            private Double valorCOFINS;
            private Double valorICMSDesonerado;
            private Double valorICMSFundoCombatePobreza;
            private Double valorICMSRetidoAnteriormente;
            private Double valorPIS;
            private Double valorTotalDesconto;
            private Double valorTotalDosProdutosServicos;
            private Double valorTotalFrete;
            private Double valorTotalFundoCombatePobreza;
            private Double valorTotalFundoCombatePobrezaST;
            private Double valorTotalFundoCombatePobrezaSTRetido;
            private Double valorTotalICMS;
            private Double valorTotalICMSST;
            private Double valorTotalII;
            private Double valorTotalIPIDevolvido;
            private Double valorTotalNFe;
            private Double valorTotalSeguro;
            private Double valorTotalTributos;
        }
    }

    @Getter
    @Setter
    public static class NFeNotaInfoTransporte {
        private ConstNFeModalidadeFrete modalidadeFrete;
        private NFeInfoTransportador transportador;
        private NFeNotaInfoVeiculo veiculo;
        private List<NFeNotaInfoVolume> volumes = new ArrayList<>();

        @Getter
        @Setter
        public static class NFeInfoTransportador {
            private String cnpjCpf;
            private String enderecoComplemento;
            private String inscricaoEstadual;
            private String nomeMunicipio;
            private String razaoSocial;
            private String uf;
        }

        @Getter
        @Setter
        public static class NFeNotaInfoVeiculo {
            private String placaVeiculo;
            private String registroNacionalTransportadorCarga;
            private String uf;
        }

        @Getter
        @Setter
        public static class NFeNotaInfoVolume {
            private String especieVolumesTransportados;
            private String marca;
            private String numeracaoVolumesTransportados;
            private Double pesoBruto;
            private Double pesoLiquido;
            private Long quantidadeVolumesTransportados;
        }
    }
}
