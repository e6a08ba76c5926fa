// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.msgcommandsnfce.nfce.impl;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

// infoComando of the emission-period command: TipoEmissaoNFe id and reason.
@Getter
@Setter
@NoArgsConstructor
public class DTOMsgComNFCePerEmissao {

    private Long idTipoEmissao;
    private String motivo;
}
