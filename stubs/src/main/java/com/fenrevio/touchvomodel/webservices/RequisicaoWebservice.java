// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.webservices;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

// Send request envelope; mensagem carries the hex of the JSON array of DTOs.
@Getter
@Setter
@NoArgsConstructor
public class RequisicaoWebservice {

    private String mensagem;
}
