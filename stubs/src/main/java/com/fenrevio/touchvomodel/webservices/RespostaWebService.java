// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.webservices;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

// Server answer envelope; codStatus 0 means failure.
@Getter
@Setter
@NoArgsConstructor
public class RespostaWebService {

    private int codStatus;
    private String mensagem;
    private String detalhes;
}
