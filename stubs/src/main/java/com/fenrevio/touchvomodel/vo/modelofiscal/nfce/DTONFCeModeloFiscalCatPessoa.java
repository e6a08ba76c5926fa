// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.modelofiscal.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeModeloFiscalCatPessoa {

    private Long identificador;
    private Long categoriaPessoaIdentificador;
    private Long modeloFiscalIdentificador;
    private Short ativo;
}
