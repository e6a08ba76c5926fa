// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.tipopagamentonfe.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeTipoPagamentoNFeV2 {

    private Long identificador;
    private String descricao;
    private String codigo;
    private Short cartaoDebCred;
    private Short ativo;
    private Short numeroParcelasFixas;
    private Short exibirTitulos;
    private Short exibirIndPag;
    private Short exibirNrSequencialDuplicata;
}
