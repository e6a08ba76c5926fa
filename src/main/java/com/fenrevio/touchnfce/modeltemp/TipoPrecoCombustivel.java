package com.fenrevio.touchnfce.modeltemp;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Price table of the pump automation (cash or credit) offered for a fuel price change.
 */
@Getter
@AllArgsConstructor
public class TipoPrecoCombustivel {

    private Integer tipo;
    private String descricao;

    @Override
    public String toString() {
        return descricao;
    }
}
