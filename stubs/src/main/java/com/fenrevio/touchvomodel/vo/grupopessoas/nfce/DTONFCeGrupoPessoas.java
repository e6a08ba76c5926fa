// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.grupopessoas.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeGrupoPessoas {

    private Long identificador;
    private String nomeGrupo;
    private String observacao;
    private Short ativo;
}
