// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.paramcreditoloja.nfce;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeParamCreditoLoja {

    private Long identificador;
    private Long empresaIdentificador;
    private List<DTOItemParamCreditoLoja> itens;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOItemParamCreditoLoja {
        private Long identificador;
        private Long classificacaoClientesIdentificador;
        private Date dataFinalCompra;
        private Date dataVencimento;
        private Long paramCreditoLojaIdentificador;
    }
}
