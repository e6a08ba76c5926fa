// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.servidoremail.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeServidorEmail {

    private Long identificador;
    private String descricao;
    private String servidor;
    private String email;
    private String senha;
    private Integer portaEmail;
    private Short ziparEmails;
}
