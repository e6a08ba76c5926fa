// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.controleentreganotapropria;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTOControleEntregaNotaPropria {

    private Long empresaIdentificador;
    private Long usuarioIdentificador;
    private List<DTOItemControleEntregaNotaPropria> itemControleEntregaNotaPropria;
    private Date dataEntrega;
    private Date horaEntrega;
    private String observacao;
    private Long pedidoIdentificadorERP;
    private String serialForSinc;
    private String serialForSincPedido;
    private Date dataAtualizacao;
    private Long identificadorERP;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOItemControleEntregaNotaPropria {
        private Double quantidadeEntregue;
        private Date dataHoraEntrega;
        private Long itemPedidoIdentificador;
        private Long nrItemPedido;
    }
}
