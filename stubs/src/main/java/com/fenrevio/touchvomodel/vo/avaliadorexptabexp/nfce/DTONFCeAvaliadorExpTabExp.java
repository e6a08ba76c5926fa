// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.avaliadorexptabexp.nfce;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeAvaliadorExpTabExp {

    private Long identificador;
    private String descricao;
    private List<DTOAvaliadorExpTabExpValor> valores;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOAvaliadorExpTabExpValor {
        private Long identificador;
        private String descricao;
        private String chave;
        private String chaveNFCe;
        private String clazzNFCe;
        private Short usarReflection;
        private Long avaliadorExpTabExpIdentificador;
        private String token;
    }
}
