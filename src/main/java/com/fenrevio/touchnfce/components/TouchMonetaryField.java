package com.fenrevio.touchnfce.components;

import com.fenrevio.touchnfce.utils.MaskField;

import java.math.BigDecimal;

import javafx.scene.control.TextFormatter;

/**
 * Text field for money amounts. Typed digits fill the value from the right, as cents: typing 1, 2,
 * 3 shows "0,01", "0,12", "1,23". The text is always shown in the default locale's money format,
 * and a leading minus is kept, so negative amounts such as change still owed can be shown.
 */
public class TouchMonetaryField extends TouchTextField {

    private static final int MAX_DIGITOS = 15;

    public TouchMonetaryField() {
        super();
        this.setTextFormatter(new TextFormatter<String>(change -> {
            if (change.isContentChange()) {
                String novo = change.getControlNewText();
                // Past 15 digits the change is refused, so the value keeps its precision.
                if (onlyDigits(novo).length() > MAX_DIGITOS) {
                    return null;
                }
                String formatado = onlyDigits(novo).isEmpty() ? "" : MaskField.monetaryField(toValor(novo).doubleValue());
                change.setRange(0, change.getControlText().length());
                change.setText(formatado);
                change.setCaretPosition(formatado.length());
                change.setAnchor(formatado.length());
            }
            return change;
        }));
    }

    /**
     * Empty text reads as 0.0.
     */
    public Double getAmount() {
        return toValor(getText()).doubleValue();
    }

    /**
     * Null is shown as zero.
     */
    public void setAmount(Double amount) {
        setText(MaskField.monetaryField(amount));
    }

    private static BigDecimal toValor(String text) {
        String digitos = onlyDigits(text);
        if (digitos.isEmpty()) {
            return BigDecimal.ZERO;
        }
        BigDecimal valor = new BigDecimal(digitos).movePointLeft(2);
        return text.trim().startsWith("-") ? valor.negate() : valor;
    }

    private static String onlyDigits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }
}
