// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.tipopagamentonfe.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeTipoBandeiraTEFEmpresa {

    private Long identificador;
    private Long tipoBandeiraTEFIdentificador;
    private Long empresaIdentificador;
}
