/*
 * Which field a product search matches on, or none.
 */
package com.fenrevio.touchnfce.constants;

public enum EnumTipoPesqProduto {

    TIPO_PESQ_ID,
    TIPO_PESQ_COD_AUX,
    TIPO_PESQ_COD_BARRAS,
    TIPO_PESQ_NENHUM;

}
