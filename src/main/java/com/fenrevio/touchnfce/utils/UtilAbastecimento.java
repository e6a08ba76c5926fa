/*
 * Adjusts a pump nozzle's closing meter reading through ToolMedidor, using the pump's meter digit
 * count and supported digit count.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementortools.tools.medidor.ToolMedidor;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.BicoBombaCombustivel;

public class UtilAbastecimento {

    public static Double calcAjustaEncerrante(Double valorEncerrante, Double ultValor, Double medicaoInicial, BicoBombaCombustivel bico) {
        // Without a previous reading, the initial measurement is used as the base. bico and its
        // pump must be non-null.
        if (!ToolMethods.isWithData(ultValor)) {
            ultValor = medicaoInicial;
        }
        Double valorAjustado = ToolMedidor.ajustaMedicao(valorEncerrante, ultValor, bico.getBombaCombustivel().getNrCasasMedidor(), bico.getBombaCombustivel().getNrCasasMedidorSuportada());
        return valorAjustado;
    }
}
