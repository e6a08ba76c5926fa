// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.configuracaocertificado.nfce;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeConfiguracaoCertificado {

    private Long identificador;
    private byte[] arquivoCFGToken;
    private byte[] arquivoJKS;
    private String descricao;
    private String senha;
    private byte[] arquivoPFX;
    private Short tipoCertificado;
    private String aliasCertWindows;
    private Long empresaIdentificador;
    private Date dataCadastro;
    private Short tipoConfCadeiaCertificados;
}
