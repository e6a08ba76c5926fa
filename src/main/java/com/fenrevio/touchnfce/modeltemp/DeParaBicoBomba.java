/*
 * Pairs a JavaFX Label with a BicoBombaCombustivel, a one-char status and an NFCePreAbastecimento;
 * Lombok @Data generates the accessors.
 */
package com.fenrevio.touchnfce.modeltemp;

import com.fenrevio.touchnfce.model.BicoBombaCombustivel;
import com.fenrevio.touchnfce.model.NFCePreAbastecimento;

import javafx.scene.control.Label;

import lombok.Data;

@Data
public class DeParaBicoBomba {

    private Label label;
    private BicoBombaCombustivel bico;
    private char status;
    private NFCePreAbastecimento preAbastecimento;
}
