// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.env.cancelarnota;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeCancelarNota {
    private String chave;
    private String chaveSubstituta;
    private String motivo;
    private String numeroProtocolo;
}
