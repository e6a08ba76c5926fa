// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfceencerranteabastecimento.nfce.v2;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeEncerrantesAbastecimentoV2 {

    private Long bicoIdentificador;
    private Double valor;
    private Double quantidade;
    private Double quantidadeOrigAuto;
    private Long controleCaixaIdentificadorERP;
    private Short status;
    private Long identificadorERP;
    private Date dataAtualizacao;
    private String serialForSinc;
    private Date dataEncerramento;
}
