// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.infoultentradaproduto.nfce;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeInfoUltEntradaProduto {

    private Long identificador;
    private Long produtoIdentificador;
    private Long empresaIdentificador;
    private Long idMovimento;
    private Date dataUltEntrada;
    private Double vrUltCusto;
    private Double vrUltCompra;
    private Double vrUltTransfFiscal;
}
