// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.usuario.nfce.v2;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeUsuarioV2 {

    private Long identificador;
    private Long pessoaIdentificador;
    private DTOLogin login;
    private String tokenAcessoLogin;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOLogin {
        private String login;
        private String senha;
        private Long usuarioIdentificador;
    }
}
