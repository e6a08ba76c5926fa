// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.findpedidoprevenda;

import java.util.Date;

import com.fenrevio.touchvomodel.vo.nfce.DTONFCeConsumidor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

// Pre-sale order found on the server (search result row).
@Getter
@Setter
@NoArgsConstructor
public class DTOFindPedidoPreVenda {

    private Long identificador;
    private String serialForSync;
    private Date dataEmissao;
    private Double valorTotal;
    private Long situacaoPedidoIdentificador;
    private DTOUnidadeFatCliente unidadeFatCliente;
    private DTONFCeConsumidor nfceConsumidor;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOUnidadeFatCliente {
        private DTOCliente cliente;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOCliente {
        private String codigoCliente;
        private DTOPessoa pessoa;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOPessoa {
        private String nome;
    }
}
