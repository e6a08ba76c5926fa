// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.msgcommandsnfce.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTOMsgComandosNFCeEmpresa {

    private Long identificador;
    private Long msgComandosNFCeIdentificador;
    private Long empresaIdentificador;
}
