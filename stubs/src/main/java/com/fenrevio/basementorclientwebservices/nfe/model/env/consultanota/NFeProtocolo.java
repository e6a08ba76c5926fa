// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import java.time.LocalDateTime;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeProtocolo {
    private ConstAmbiente ambiente;
    private String chave;
    private LocalDateTime dataRecebimento;
    private String identificador;
    private String motivo;
    private String numeroProtocolo;
    private String status;
    private String validador;
    private String versao;
    private String versaoAplicacao;
    private String xml;
}
