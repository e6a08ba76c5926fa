// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfceopcoes.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeOpcoesCondPagamento {

    private Long identificador;
    private Long condicoesPagamentoIdentificador;
    private Long nfceOpcoesIdentificador;
    private Short ativo;
}
