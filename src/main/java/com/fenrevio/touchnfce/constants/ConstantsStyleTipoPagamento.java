/*
 * Style class names, kept as plain strings, that are applied to each round payment-type button.
 */
package com.fenrevio.touchnfce.constants;

public abstract class ConstantsStyleTipoPagamento {

    public static final String STYLE_BTN_DINHEIRO = "menu-button-circle-money";
    public static final String STYLE_BTN_CARTAO_CREDITO = "menu-button-circle-credit";
    public static final String STYLE_BTN_CARTAO_DEBITO = "menu-button-circle-debit";
    public static final String STYLE_BTN_CHEQUE = "menu-button-circle-cheque";

}
