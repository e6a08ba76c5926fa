// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.condicoespagamento.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeCondicoesPagamentoV2 {

    private Long identificador;
    private String nome;
    private Integer numeroParcelas;
    private Integer entrada;
    private Integer numeroDiasVencimento;
    private Double majoracaoPreco;
    private Double minoracaoComissao;
    private Short tipoCondEntrada;
    private Short tipoCondSaida;
    private Short condMutante;
    private Short nrMaximoDiasMedios;
    private Short tpCondicao;
    private Double valorMinimoVenda;
    private Long meioPagamentoIdentificador;
    private Short naoUtilizaTEF;
    private Short exibirBandeiraCartao;
    private Short utilizaTEFPix;
}
