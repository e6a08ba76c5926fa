// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.env.inutilizarnota;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeInutilizarNumeracao {
    private Integer anoInutilizacaoNumeracao;
    private String cnpjEmitente;
    private String justificativa;
    private EnumConstantsModeloDocFiscal modelo;
    private String numeroFinal;
    private String numeroInicial;
    private String serie;
}
