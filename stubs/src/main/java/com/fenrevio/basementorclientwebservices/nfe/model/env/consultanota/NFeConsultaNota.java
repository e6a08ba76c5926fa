// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeConsultaNota {
    private String chaveNFe;
}
