// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis;

import com.fenrevio.basementortools.constants.EnumConstantsStatus;

import lombok.Getter;
import lombok.Setter;

/** One exchange with the pump central: the frame sent, the frame received, the return code ("0" nothing, "-1" error) and the parsed result. */
@Getter
@Setter
public class ComunicadorResposta<T> {

    private EnumConstantsStatus status;
    private String commando;
    private String mensagem;
    private String dados;
    private String retorno;
    private T resultado;

    public ComunicadorResposta(EnumConstantsStatus status, String commando, String dados, String retorno) {
        this.status = status;
        this.commando = commando;
        this.dados = dados;
        this.retorno = retorno;
    }
}
