// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.env.corrigenota;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeCorrigirNota {
    private String chave;
    private Integer nrSequencial;
    private String textoCorrecao;
}
