// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.env.lotefat;

import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFTipoProcessamento;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeLoteFaturamento {
    private Long identificador;
    private List<NFeNotaFiscalPropria> notas = new ArrayList<>();
    private ConstNFTipoProcessamento tipoProcessamento;
    private String versao;
}
