// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.tanquecombustivel.nfce;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeTanqueCombustivel {

    private Long identificador;
    private Date dataCadastro;
    private String descricao;
    private Integer numeroTanque;
    private Long centroEstoqueIdentificador;
}
