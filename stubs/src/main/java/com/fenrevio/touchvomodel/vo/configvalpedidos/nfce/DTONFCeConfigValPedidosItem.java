// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.configvalpedidos.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeConfigValPedidosItem {

    private Long identificador;
    private String descricao;
    private Integer codigo;
    private Short tipoValPedidos;
    private Short ativo;
    private Long configValPedidosIdentificador;
}
