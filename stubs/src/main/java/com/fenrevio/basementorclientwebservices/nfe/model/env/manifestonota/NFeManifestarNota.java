// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.env.manifestonota;

import com.fincatto.documentofiscal.nfe400.classes.evento.manifestacaodestinatario.NFTipoEventoManifestacaoDestinatario;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeManifestarNota {
    private String chave;
    private String cnpj;
    private String motivo;
    private NFTipoEventoManifestacaoDestinatario tipoEvento;
}
