// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfcecontrolecaixa;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeControleCaixa {

    private Long nFCeCaixaIdentificador;
    private Long usuarioIdentificador;
    private Short status;
    private Date dataAbertura;
    private Date dataFechamento;
    private Double valorTotalSistema;
    private Double valorTotalSistemaDinh;
    private Double valorTotalInformadoDinh;
    private Double valorTotalInformadoDifDinh;
    private Double valorRemanescenteCaixaDinh;
    private Double valorSaidaCaixaFechamento;
    private Double valorRemanescenteCaixaAnterior;
    private Double valorTotalEntradasMov;
    private Double valorTotalSaidasMov;
    private Short realizado;
    private List<DTONFCeControleCaixaRes> resumoRecebimentos;
    private String serialForSinc;
    private Date dataAtualizacao;
    private Long identificadorERP;
    private Long nFCeMovCaixaAberturaIdentificadorERP;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTONFCeControleCaixaRes {
        private Long tipoPagamentoNFeIdentificador;
        private Double valorRecebido;
        private Double valorTroco;
        private Double valorLiquido;
        private Double valorLiquidoInf;
        private Double valorDiferenca;
    }
}
