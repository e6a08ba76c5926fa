// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.msgcomandosnfce;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Commands the server sends to the POS (MsgComandosNFCe.comando). */
@Getter
@AllArgsConstructor
public enum EnumConstMsgComandoNFCe {
    MENSAGEM_INFORMATIVA(1, false),
    MUDAR_PERIODO_NFCE(2, true),
    MUDAR_PERIODO_NFE(3, true),
    FORCAR_SAIDA_SISTEMA(4, true);

    private final int value;
    /** Only the newest pending command of this kind is executed. */
    private final boolean excecutarSomenteUltComando;

    public static EnumConstMsgComandoNFCe valueOfCodigo(Integer codigo) {
        if (codigo == null) {
            return null;
        }
        for (EnumConstMsgComandoNFCe e : values()) {
            if (e.value == codigo) {
                return e;
            }
        }
        return null;
    }
}
