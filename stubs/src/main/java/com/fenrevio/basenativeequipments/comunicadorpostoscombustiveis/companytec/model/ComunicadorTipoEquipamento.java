// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model;

import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumEquipamentos;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ComunicadorTipoEquipamento {

    private final ConstEnumEquipamentos equipamento;
}
