// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.centroestoque.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeCentroEstoque {

    private Long identificador;
    private String descricao;
    private Short tipoCentroEstoque;
    private Short tipoEstProprioTerceiros;
    private Long parceiroIdentificador;
    private Short tipoDisponibilidade;
    private String codigo;
    private Short permitirEstoqueNegativo;
}
