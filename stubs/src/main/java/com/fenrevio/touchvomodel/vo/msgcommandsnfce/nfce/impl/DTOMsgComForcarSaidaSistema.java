// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.msgcommandsnfce.nfce.impl;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

// infoComando of the forced-exit command: total wait in seconds and number of warnings.
@Getter
@Setter
@NoArgsConstructor
public class DTOMsgComForcarSaidaSistema {

    private Integer tempoEspera;
    private Integer nrAvisos;
}
