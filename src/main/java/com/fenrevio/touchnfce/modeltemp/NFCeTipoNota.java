package com.fenrevio.touchnfce.modeltemp;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * Kind of note offered for selection: the identifier the screens test, its description and the
 * document model code.
 */
@Getter
@Setter
@AllArgsConstructor
public class NFCeTipoNota {

    private Short identificador;
    private String descricao;
    private String codigo;

    public NFCeTipoNota(Short identificador, String descricao) {
        this(identificador, descricao, null);
    }

    @Override
    public String toString() {
        return descricao;
    }
}
