// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.medidor;

/**
 * Totalizer (encerrante) readings of fuel pumps. The automation reports only the lower
 * nrCasasSuportada integer digits of a meter that has nrCasasMedidor digits; the missing high
 * digits come from the previous reading, and a turn of the reported part or of the meter itself
 * is accounted for.
 */
public class ToolMedidor {

    public static Double ajustaMedicao(Double lido, Double anterior, Short nrCasasMedidor, Short nrCasasSuportada) {
        if (lido == null || anterior == null || nrCasasMedidor == null || nrCasasSuportada == null
                || nrCasasSuportada >= nrCasasMedidor || nrCasasSuportada <= 0) {
            return lido;
        }
        double modSuportado = Math.pow(10, nrCasasSuportada);
        double modMedidor = Math.pow(10, nrCasasMedidor);
        double base = Math.floor(anterior / modSuportado) * modSuportado;
        double ajustado = base + (lido % modSuportado);
        if (ajustado < anterior) {
            ajustado += modSuportado;
        }
        if (ajustado >= modMedidor) {
            ajustado -= modMedidor;
        }
        return Math.round(ajustado * 1000d) / 1000d;
    }
}
