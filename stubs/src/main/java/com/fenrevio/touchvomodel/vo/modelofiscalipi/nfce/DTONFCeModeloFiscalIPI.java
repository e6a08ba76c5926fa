// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.modelofiscalipi.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeModeloFiscalIPI {

    private Long identificador;
    private String descricao;
    private Long incidenciaIpiIdentificador;
    private Short recuperarTributosIPI;
    private Short tipoAliquotaIpi;
    private Double aliquotaIpi;
    private Short ipiCompoeBcIcms;
    private Short ativo;
    private Short entradaSaida;
    private Short incluiFrete;
    private Short incluiDespAcess;
    private Short incluiSeguro;
    private Short incluiDesconto;
    private Long classeEnquadramentoIpiIdentificador;
}
