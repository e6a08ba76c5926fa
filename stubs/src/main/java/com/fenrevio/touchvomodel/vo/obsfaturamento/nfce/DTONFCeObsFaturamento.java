// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.obsfaturamento.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeObsFaturamento {

    private Long identificador;
    private String nome;
    private String observacao;
    private Short ativo;
    private Long observacaoDinamicaIdentificador;
}
