// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.periodoemissaonfe;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTOPeriodoEmissaoNFCe {

    private Date dataInicial;
    private String descricao;
    private Date dataCadastro;
    private Long tipoEmissaoNfeIdentificador;
    private Long nfCeCaixaIdentificador;
    private Date dataAtualizacao;
    private String serialForSinc;
    private Long identificadorERP;
}
