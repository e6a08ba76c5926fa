/*
 * Integer codes for the three choices an alert dialog can return.
 */
package com.fenrevio.touchnfce.constants;

public class ConstantsAlerts {

    public static final int CONFIRMA = 0;
    public static final int VOLTAR = 1;
    public static final int CANCELA = 2;

}
