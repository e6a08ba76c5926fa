// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.tabelaprecobase.nfce;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeTabelaPrecoBase {

    private Long identificador;
    private Date dataCadastro;
    private Long empresaIdentificador;
    private Date dataInicial;
    private Date dataFinal;
    private String descricao;
    private Integer tabelaPrincipal;
    private DTOTabelaPrecoBaseRef tabelaPrecoVinculada;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOTabelaPrecoBaseRef {
        private Long identificador;
    }
}
