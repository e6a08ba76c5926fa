// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.objectobsdinamica.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeObjectObsDinamica {

    private Long identificador;
    private String classe;
    private String descricao;
    private String observacao;
    private String condicaoAplicacao;
}
