// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.produto.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeItemUnidadeMedida {

    private Long identificador;
    private Long unidadeMedidaIdentificador;
    private Long produtoIdentificador;
    private Double fatorConversao;
    private Short utilizarConversaoSaida;
    private Short ativo;
}
