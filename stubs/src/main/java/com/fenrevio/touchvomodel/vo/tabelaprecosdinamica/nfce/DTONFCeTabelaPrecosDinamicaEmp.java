// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.tabelaprecosdinamica.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeTabelaPrecosDinamicaEmp {

    private Long identificador;
    private Long empresaIdentificador;
    private Short ativo;
    private Long tabelaPrecoDinamicaIdentificador;
}
