// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfceopcoes.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeOpcoesValidMeioPagamento {

    private Long identificador;
    private Short ativo;
    private Long nfceOpcoesIdentificador;
    private Long tipoPagamentoNFeIdentificador;
}
