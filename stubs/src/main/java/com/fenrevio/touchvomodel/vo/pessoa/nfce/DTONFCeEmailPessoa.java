// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.pessoa.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeEmailPessoa {

    private Long identificador;
    private String email;
    private String descricao;
    private Short enviarDadosNfe;
    private Short ativo;
    private Long complementoIdComp;
}
