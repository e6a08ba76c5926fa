// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.tipoemissaonfe.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeTipoEmissao {

    private Long identificador;
    private Short codigo;
    private String descricao;
    private String observacao;
    private Short validoNFe;
    private Short validoNFCe;
    private Short ativo;
}
