// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.produto.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeCodigoBarras {

    private Long identificador;
    private String codigoBarras;
    private Short usarComoCodigoPrinc;
    private Short usarComoCodPrincTrib;
    private Long produtoIdentificador;
    private Short ativo;
}
