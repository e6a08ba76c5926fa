// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.aliquotapadraoimposto.nfce;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeAliquotaPadraoImposto {

    private Long identificador;
    private Double valor;
    private Date dataInicial;
    private Date dataFinal;
    private Short tipoAplicacao;
    private Long aliquotaReferenciaIdentificador;
    private Long cidadeIdentificador;
    private Long unidadeFederativaIdentificador;
}
