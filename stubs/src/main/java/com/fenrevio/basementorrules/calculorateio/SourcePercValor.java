// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.calculorateio;

/** One item taking part in an apportionment: its base, the value/percentage it receives and its floor. */
public interface SourcePercValor {

    Double getBaseCalc();

    Double getValor();

    void setValor(Double valor);

    Double getPercentual();

    void setPercentual(Double percentual);

    /** Lowest total the item may reach after a discount (checked when the limit flag is SIM). */
    Double getValorMinimo();

    /** false = the item keeps its own informed value and is left out of the apportionment. */
    boolean isPermitirRateio();
}
