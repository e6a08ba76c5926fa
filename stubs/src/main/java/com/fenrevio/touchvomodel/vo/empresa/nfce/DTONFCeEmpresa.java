// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.empresa.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeEmpresa {

    private Long identificador;
    private Long pessoaIdentificador;
    private DTOEmpresaDados empresaDados;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOEmpresaDados {
        private Long identificador;
        private Long regimeTributarioIdentificador;
        private Long cnaeIdentificador;
        private Long grupoEmpresaIdentificador;
        private byte[] logoRelatorios;
        private Double aliquotaSimples;
        private Long tipoEmpresaIdentificador;
        private Short filtrarProdutosModeloFiscal;
        private Short tipoFusoHorario;
    }
}
