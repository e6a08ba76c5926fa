// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model;

import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumStatus;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LeituraStatusBombas {

    private List<StatusBico> statusBicos = new ArrayList<>();

    @Getter
    @Setter
    public static class StatusBico {

        private Integer nrSeqBico;
        private ConstEnumStatus status;
    }
}
