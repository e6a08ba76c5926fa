// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.avaliadorexpressoes.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeAvaliadorExpConstVar {

    private Long identificador;
    private String nome;
    private Short tipo;
    private Double valor;
    private String clazz;
    private String descClazz;
    private String field;
    private String descField;
    private Long avaliadorExpressoesIdentificador;
}
