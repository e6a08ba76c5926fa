// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.ret.statusservico;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import java.time.LocalDateTime;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeStatusServicoRet {
    private ConstAmbiente ambiente;
    private LocalDateTime dataRecebimento;
    private LocalDateTime dataRetorno;
    private String motivoNFCe;
    private String motivoNFe;
    private String observacao;
    private String statusNFCe;
    private String statusNFe;
    private String tempoMedio;
    private String versao;
    private String versaoAplicacao;
}
