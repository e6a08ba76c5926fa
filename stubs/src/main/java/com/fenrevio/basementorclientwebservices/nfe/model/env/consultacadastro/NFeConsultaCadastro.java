// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.env.consultacadastro;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeConsultaCadastro {
    private String cnpj;
    private String codigoUf;
}
