// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.tipofrete.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeTipoFrete {

    private Long identificador;
    private Long empresaIdentificador;
    private String descricao;
    private Double percFrete;
    private Short opcao;
    private Short fretePorConta;
}
