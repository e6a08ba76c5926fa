// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFEventoInfoRet {
    private NFeEvento evento;
    private NFEventoRet eventoRetorno;
    private String versao;

    @Getter
    @Setter
    public static class NFEventoRet {
        private ConstAmbiente ambiente;
        private String chave;
        private Integer codigoStatus;
        private String cpf;
        private String cpnj;
        private LocalDateTime dataHoraRegistro;
        private String descricaoEvento;
        private String email;
        private String id;
        private String motivo;
        private String numeroProtocolo;
        private Integer numeroSequencialEvento;
        private EnumConstUF orgao;
        private String tipoEvento;
        private String versaoAplicativo;
    }

    @Getter
    @Setter
    public static class NFeEvento {
        private ConstAmbiente ambiente;
        private String chave;
        private String cnpj;
        private String codigoEvento;
        private String cpf;
        private ZonedDateTime dataHoraEvento;
        private String id;
        private Integer numeroSequencialEvento;
        private EnumConstUF orgao;
        private String versao;
        private String versaoEvento;
    }
}
