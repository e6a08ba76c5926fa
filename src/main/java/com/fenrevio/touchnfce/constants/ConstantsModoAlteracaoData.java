/*
 * Integer codes for two date-editing modes, normal and extended.
 */
package com.fenrevio.touchnfce.constants;

public interface ConstantsModoAlteracaoData {

    public static final int MODO_NORMAL = 0;
    public static final int MODO_EXTENDIDO = 1;
}
