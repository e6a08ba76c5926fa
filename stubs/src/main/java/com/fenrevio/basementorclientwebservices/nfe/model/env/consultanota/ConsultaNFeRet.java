// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConsultaNFeRet {
    private ConstAmbiente ambiente;
    private String chave;
    private LocalDateTime dataHoraRecibo;
    private String motivo;
    private NFeProtocolo protocolo;
    private NFeProtocolo protocoloCancelamento;
    private List<NFEventoInfoRet> protocoloEvento = new ArrayList<>();
    private String status;
    private EnumConstUF uf;
    private String versao;
    private String versaoAplicacao;
}
