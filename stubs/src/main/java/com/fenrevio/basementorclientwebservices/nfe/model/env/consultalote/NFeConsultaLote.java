// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.env.consultalote;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeConsultaLote {
    private String numeroRecibo;
    private EnumConstantsModeloDocFiscal tipoDocumento;
}
