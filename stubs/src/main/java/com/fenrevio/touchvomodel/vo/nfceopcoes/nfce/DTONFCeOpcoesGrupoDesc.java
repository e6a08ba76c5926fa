// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfceopcoes.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeOpcoesGrupoDesc {

    private Long identificador;
    private Long grupoUsuariosIdGrupo;
    private Double percMaximoDesconto;
    private Double percMaximoAcrescimo;
    private Long nfceOpcoesIdentificador;
}
