// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.model.ret.lotefat;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvio;
import java.time.LocalDateTime;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeLoteDadosRet {
    private NFLoteEnvio loteAssinado;
    private NFeLoteEnvioRetorno retorno;

    @Getter
    @Setter
    public static class NFeLoteEnvioRetorno {
        private String motivo;
        private NFeLoteProtocoloInfo protocoloInfo;
        private String protocoloRecebimentoSincrono;
        private String status;

        @Getter
        @Setter
        public static class NFeLoteProtocoloInfo {
            private ConstAmbiente ambiente;
            private LocalDateTime dataRecebimento;
            private String motivo;
            private String numeroProtocolo;
            private String status;
            private String xmlAutorizacao;
        }
    }
}
