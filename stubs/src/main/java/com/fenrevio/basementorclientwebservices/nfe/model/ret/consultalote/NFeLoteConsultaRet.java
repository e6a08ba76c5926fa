// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.ret.consultalote;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeProtocolo;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeLoteConsultaRet {
    private ConstAmbiente ambiente;
    private String codigoMessage;
    private LocalDateTime dataHoraRecebimento;
    private String mensagem;
    private String motivo;
    private String numeroRecibo;
    private List<NFeProtocolo> protocolos = new ArrayList<>();
    private String status;
    private EnumConstUF uf;
    private String versao;
    private String versaoAplicacao;
}
