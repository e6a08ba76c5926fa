// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.icmsstretidoantinfo.nfce;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeICMSSTRetidoAntInfo {

    private Long identificador;
    private Long produtoIdentificador;
    private Long empresaIdentificador;
    private Double valorTotalIcmsST;
    private Double valorUnidadeIcmsST;
    private Double valorTotalBCIcmsST;
    private Double valorUnidadeBCIcmsST;
    private Double quantidade;
    private Date dataEntrada;
    private Date dataAtualizacao;
}
