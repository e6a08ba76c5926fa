// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfcemovimentocaixa;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeMovimentoCaixaV2 {

    private Date dataMovimento;
    private Integer tipoMovimento;
    private Double valor;
    private Long controleCaixaIdentificadorERP;
    private String serialForSinc;
    private Date dataAtualizacao;
    private Long identificadorERP;
    private String observacao;
}
