// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.modelodocfiscal.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeModeloDocFiscal {

    private Long identificador;
    private String codigo;
    private String descricao;
    private Short geraLivroFiscal;
}
