// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.afericaopreabastecimento;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeAfericaoPreAbastecimento {

    private Long preAbastecimentoIdentificadorERP;
    private Double vlrEncerranteInicial;
    private Double vlrEncerranteFinal;
    private String serialForSinc;
    private Date dataAtualizacao;
    private Long identificadorERP;
    private Long nfCeControleCaixaIdentificadorERP;
}
