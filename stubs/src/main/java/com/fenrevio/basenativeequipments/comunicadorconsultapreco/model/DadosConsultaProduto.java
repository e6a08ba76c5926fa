// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorconsultapreco.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class DadosConsultaProduto {

    private final String nomeProduto;
    private final Double valorUnitario;
}
