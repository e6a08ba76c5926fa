// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.cliente.nfce.v4;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeClienteV4 {

    private Long identificador;
    private Long pessoaIdentificador;
    private Long classificacaoClientesIdentificador;
    private DTOClienteFaturamento faturamento;
    private String codigoCliente;
    private DTOClienteFichaFinanceira fichaFinanceira;
    private DTOClienteFinanceiro financeiro;
    private Short ativo;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOClienteFaturamento {
        private Long idCliente;
        private Long categoriaPessoaIdentificador;
        private Long clienteIdentificador;
        private Long regiaoTabPrecoDinamicaIdentificador;
        private String observacaoPedido;
        private Short tipoConsumidor;
        private String observacaoFaturamento;
        private Long categoriaCbsIbsIdentificador;
        private Long tipoContribuinteCbsIbsIdentificador;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOClienteFichaFinanceira {
        private Long idCliente;
        private Long clienteIdentificador;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOClienteFinanceiro {
        private Long idCliente;
        private Integer habilParaCompra;
        private Double limiteCredito;
        private Double limiteCreditoFinanceiro;
        private Date dataLiberacaoCredito;
        private Integer diasVigorLimiteCred;
        private Long clienteIdentificador;
        private Short naoAvaliarFinanceiro;
        private String observacao;
    }
}
