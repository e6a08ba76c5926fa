// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeConsumidor {

    private String nome;
    private String cpfCnpj;
    private String passaporte;
    private String email;
}
